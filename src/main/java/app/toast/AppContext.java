/*
 * Stores the Application given to init and, on API 14 and above, tracks activities through
 * lifecycle callbacks. Created activities go into a list that destroyed ones leave, and the latest
 * created one is held weakly. getApplication throws until init has run; ToastUtils relies on it
 * for its context and resources.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class AppContext {
    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * Added on creation and removed on destruction; getActivities returns this same list, not a
     * copy.
     */
    private static List<Activity> activities = new LinkedList<>();
    /**
     * Weak, so the latest activity can still be garbage-collected; get() then returns null.
     */
    private static WeakReference<Activity> currentActivity;

    private static Application.ActivityLifecycleCallbacks
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        // Only the list is updated; currentActivity keeps pointing at this activity until another
        // is created or the reference is cleared.
        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    public static List<Activity> getActivities() {
        return activities;
    }

    /**
     * Throws NullPointerException with this message if init has not been called yet.
     */
    public static Application getApplication() {
        Objects.requireNonNull(application, "you should initialize first");
        return application;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void init(Application application) {
        AppContext.application = application;

        // Lifecycle callbacks exist from API 14. On older versions only the application is stored
        // and no activities are tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (activities == null) {
                activities = new LinkedList<>();
            }
            // Each call to init registers the same callback object again, so calling init twice
            // adds every created activity to the list twice.
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Replaces the reference only when it is unset, has been cleared, or holds a different
     * activity.
     */
    private static void setCurrentActivity(Activity activity) {
        if (currentActivity == null || currentActivity.get() == null
                || !currentActivity.get().equals(activity)) {

            currentActivity = new WeakReference<>(activity);
        }
    }
}
