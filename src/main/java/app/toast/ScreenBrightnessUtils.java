/*
 * Changes the brightness of one Activity's window without touching the system setting. dimScreen
 * sets it to 0.2 of full brightness, and resetScreenBrightness hands control back to the system
 * value. Both calls also set the keep-screen-on flag.
 */
package app.toast;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightnessUtils {

    /**
     * 设置屏幕亮度
     */
    private static void setScreenBrightness(Activity activity, float brightness) {
        try {
            String logMsg = "changeScreenBright: brightness="+brightness;
            Window window = activity.getWindow();
            // The attributes are edited on this object and then passed back through setAttributes,
            // which applies them to the window.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = brightness;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dimScreen(Activity activity){
        setScreenBrightness(activity,0.2f);
    }

    public static void resetScreenBrightness(Activity activity){
        // The window follows the system brightness setting again.
        setScreenBrightness(activity,WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }
}
