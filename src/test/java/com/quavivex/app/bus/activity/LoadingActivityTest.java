/*
 * Checks where the start screen goes next, depending on the saved account and token: both set
 * leads to the main screen, both empty leads to login. next() builds the screen, advances the main
 * looper past its delays, requires that the screen has finished itself and returns the intent it
 * started.
 */
package com.quavivex.app.bus.activity;

import android.content.Intent;
import android.os.Looper;

import app.toast.PreferenceHelper;

import com.quavivex.app.bus.OpensStore;

import java.time.Duration;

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
public class LoadingActivityTest {

    /** the logo animation (0.5 s) and the 2 s stay, then the screen it opens */
    private static Intent next() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // 2600 ms covers the 0.5 s animation plus the 2 s stay with 100 ms to spare; a shorter
        // advance would leave the screen unfinished and the assertion below failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertTrue(loading.get().isFinishing());
        return shadowOf(loading.get()).getNextStartedActivity();
    }

    @Test
    @Category(OpensStore.class)
    public void savedLoginOpensTheMainScreen() {
        // Both values are written before next() builds the screen so it finds a saved login.
        PreferenceHelper.putValue("account", "driver01");
        PreferenceHelper.putValue("token", "token");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withoutLoginOpensLogin() {
        // Empty strings for both keys mean no saved login; this test is not in the OpensStore
        // category, so it also runs where stores cannot be opened.
        PreferenceHelper.putValue("account", "");
        PreferenceHelper.putValue("token", "");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
