/*
 * Drives the splash screen under Robolectric and checks which screen it opens next. The choice
 * depends on the saved account, password digest, token and last-login time in preferences. Each
 * test writes those values first and then starts the splash. The local tests run the main looper's
 * clock for one second and read the next started activity, while the test marked OpensStore logs
 * in against ServerRule's server and waits until the splash finishes. The before-method empties
 * the application's activity list so that screens left by earlier tests do not count.
 */
package com.quavivex.app.bus.func.splash;

import android.content.Intent;
import android.os.Looper;

import app.toast.Md5Utils;
import app.toast.PreferenceHelper;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.func.login.LoginActivity;
import com.quavivex.app.bus.func.main.MainActivity;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.common.BaseApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** the splash only closes when another screen is open: drop screens earlier tests left open */
    @Before
    public void noOtherScreens() throws Exception {
        // The list is a private static field, so it is reached by reflection; get(null) works
        // because the field is static, and clearing it in place empties the list the application
        // itself holds.
        Field activities = BaseApplication.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(null)).clear();
    }

    /** runs the splash (its 500 ms logo animation, then the auto-login check) and returns what it opened */
    private static Intent startSplash() {
        // setup() takes the activity through create, start and resume, which starts the logo
        // animation.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // One second of looper clock covers the 500 ms animation and the posted check after it;
        // without this step no next activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The splash must close itself once it has opened the next screen.
        assertTrue(splash.get().isFinishing());
        splash.destroy();
        return next;
    }

    @Test
    public void withoutAccountOpensLogin() {
        // An empty account means there is no saved login, so the splash has to open the login
        // screen.
        PreferenceHelper.putValue("account", "");
        assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    /** a login less than 30 minutes old skips the server and the login screen */
    @Test
    public void freshLoginGoesStraightToMainScreen() {
        PreferenceHelper.putValue("account", "driver01");
        PreferenceHelper.putValue("password", "123456");
        BaseApplication.token = "token";
        // A last login 60 000 ms ago is well inside the 30-minute window, so no server call is
        // made.
        PreferenceHelper.putValue("key_last_login_time", System.currentTimeMillis() - 60_000);
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    /** an older login logs in again with the saved password digest */
    @Test
    @Category(OpensStore.class)
    public void olderLoginLogsInAgainWithTheSavedDigest() throws Exception {
        PreferenceHelper.putValue("account", server.account());
        PreferenceHelper.putValue("password", Md5Utils.md5(server.password()));
        BaseApplication.token = "token";
        // A last-login time of 0 is far older than 30 minutes, so the splash must log in again
        // against the server with the saved digest.
        PreferenceHelper.putValue("key_last_login_time", 0L);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The login reply comes back asynchronously, so instead of a fixed one-second idle the
        // test polls until the splash is finishing. ServerRule.await advances the looper in 50 ms
        // steps and fails after 30 s.
        ServerRule.await(() -> splash.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        splash.destroy();
    }
}
