/*
 * Reads package details from the system PackageManager and returns them as an AppInfo, either for
 * a named package or for the running app's own package. getAppInfo fetches the PackageInfo and
 * passes it to buildAppInfo. A package that is not installed yields null instead of an exception.
 * Both lookups go through AppContext.getApplication().
 */
package app.toast;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import org.apache.log4j.Logger;

/**
 * App信息工具类
 */
public final class AppInfoUtils {
    private static final Logger logger = Logger.getLogger(AppInfoUtils.class);

    /**
     * Throws so that even reflective instantiation fails; the class is used only through its
     * static methods.
     */
    private AppInfoUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static AppInfo getCurrentAppInfo() {
        return getAppInfo(AppContext.getApplication().getPackageName());
    }

    private static AppInfo buildAppInfo(PackageManager pm, PackageInfo pi) {
        // If either argument is missing, the result is null.
        if (pm != null && pi != null) {
            ApplicationInfo ai = pi.applicationInfo;
            String packageName = pi.packageName;
            String name = ai.loadLabel(pm).toString();
            Drawable icon = ai.loadIcon(pm);
            String packagePath = ai.sourceDir;
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            // FLAG_SYSTEM is one bit in the flags mask, and a nonzero AND result marks a system
            // app.
            boolean isSystem = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            return new AppInfo(name, icon, packageName, packagePath, versionName, versionCode, isSystem);
        } else {
            return null;
        }
    }

    public static AppInfo getAppInfo(@NonNull String packName) {
        try {
            PackageManager pm = AppContext.getApplication().getPackageManager();
            // Flag 0 asks for the basic PackageInfo without extra sections such as activities or
            // permissions.
            PackageInfo pi = pm.getPackageInfo(packName, 0);
            return buildAppInfo(pm, pi);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Result value that exposes the version name and version code as public mutable fields.
     */
    public static final class AppInfo {
        public String versionName;

        public int versionCode;

        public AppInfo(
                String name,
                Drawable icon,
                String packageName,
                String packagePath,
                String versionName,
                int versionCode,
                boolean isSystem) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }
    }
}
