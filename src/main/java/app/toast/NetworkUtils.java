/*
 * Reports whether the device currently has a connected default network, using the
 * ConnectivityManager from the application context.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.log4j.Logger;

public final class NetworkUtils {
    private static final Logger logger = Logger.getLogger(NetworkUtils.class);

    private NetworkUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Only the lint permission check is suppressed; the call still needs the network-state
     * permission at run time.
     */
    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, and it counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

}
