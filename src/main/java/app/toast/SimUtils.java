/*
 * Returns the SIM serial number from TelephonyManager, or an empty string when the call throws,
 * for example with a SecurityException when the phone-state permission is missing.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtils {
    @SuppressLint("MissingPermission")
    public static String getSimSerialNumber(){
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimSerialNumber();
        }catch (Exception e){
            return "";
        }
    }
}
