/*
 * Returns the screen's width and height in pixels as a Point, read from the application's current
 * display metrics.
 */
package app.toast;

import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕显示工具类
 */
public final class DisplayUtils {

    public static Point getScreenSize() {
        DisplayMetrics dm = AppContext.getApplication().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
