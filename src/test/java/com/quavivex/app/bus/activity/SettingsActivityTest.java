/*
 * One test walks the settings screen end to end. It opens settings from the main screen's
 * navigation menu and toggles the speech switch. It then checks that a card swipe is spoken, and
 * that logout clears the token, finishes the main screen and starts LoginActivity.
 */
package com.quavivex.app.bus.activity;

import android.content.Intent;

import app.toast.PreferenceHelper;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.event.EventSwipeCard;
import com.quavivex.app.bus.testing.ServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class SettingsActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final OldScreens screens = new OldScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    @Test
    public void speechSwitchAndLogout() throws Exception {
        MainActivity main = screens.mainWithPath(server);
        // Speech is set off beforehand, so the single click below must turn it on.
        PreferenceHelper.putValue("switchSpeech", false);
        shadowOf(main).clickMenuItem(R.id.nav_setting);
        // Robolectric only records the intent the menu click produces, so the test starts
        // SettingsActivity with it explicitly.
        SettingsActivity settings = screens.start(SettingsActivity.class, shadowOf(main).getNextStartedActivity());

        settings.findViewById(R.id.sw_speech).performClick();
        assertTrue(PreferenceHelper.getBoolean("switchSpeech", false));
        // A stored position lets the swipe be handled without any map fix.
        PreferenceHelper.putValue("LAST_LATITUDE", "26.575036");
        PreferenceHelper.putValue("LAST_LONGITUDE", "110.151279");
        EventBus.getDefault().post(new EventSwipeCard("0896111561"));
        // The child's name followed by the boarding word shows speech is now enabled.
        assertTrue(screens.spoken.contains("张小明上车"));

        settings.findViewById(R.id.btn_logout).performClick();
        // Logout leaves the token as an empty string rather than removing the key.
        assertEquals("", PreferenceHelper.getString("token"));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
