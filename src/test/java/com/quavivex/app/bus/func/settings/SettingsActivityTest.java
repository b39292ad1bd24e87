/*
 * Checks the settings screen's switches, its auto-close time row and its offline map link. The
 * speech and GPS switches must be saved to preferences, and the GPS switch must post one
 * EventGpsLocationMode, collected by a subscriber registered on the default EventBus. The
 * auto-close row is hidden but still clickable. Choosing a time in AutoCloseTimeSettingActivity
 * saves it, updates App.autoCloseTimeout and is shown back in the tips text.
 */
package com.quavivex.app.bus.func.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.quavivex.app.bus.App;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.event.EventGpsLocationMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.toast.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    public static class GpsModeEvents {
        final List<Boolean> opened = new ArrayList<>();

        @Subscribe
        public void onEvent(EventGpsLocationMode event) {
            opened.add(event.mOpened);
        }
    }

    @Test
    public void speechAndGpsSwitchesAreSavedAndTheGpsModeIsPosted() {
        GpsModeEvents events = new GpsModeEvents();
        EventBus.getDefault().register(events);
        // try/finally unregisters the subscriber even when an assertion fails, since the default
        // bus outlives the test.
        try {
            SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
            settings.findViewById(R.id.sw_speech).performClick();
            settings.findViewById(R.id.sw_gps_location).performClick();

            assertTrue(PreferenceHelper.getBoolean("switchSpeech", false));
            assertTrue(PreferenceHelper.getBoolean("switchGpsLocation", false));
            // Exactly one true: the speech switch posts no such event, and the GPS switch posts
            // its new state once.
            assertEquals(List.of(true), events.opened);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void autoCloseTimeIsSavedAndShownBackWhileItsRowIsHiddenInMode2() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        View row = settings.findViewById(R.id.ll_auto_close_app);
        // The row is GONE, yet performClick still calls its listener, which is how the test
        // reaches the time screen.
        assertEquals(View.GONE, row.getVisibility());

        row.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        AutoCloseTimeSettingActivity time = Robolectric.buildActivity(AutoCloseTimeSettingActivity.class, intent)
                .setup().get();
        ((RadioGroup) time.findViewById(R.id.rg_time)).check(R.id.cb_7);
        time.findViewById(R.id.btn_ok).performClick();

        assertEquals(120, PreferenceHelper.getInt("key_auto_close_app_time", 30));
        // 120 minutes in milliseconds: 120 × 60 × 1000 = 7,200,000.
        assertEquals(120 * 60 * 1000, App.autoCloseTimeout);
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());
        // The result is handed back to settings by hand, since the time screen was built
        // separately; settings must then rewrite its tips text.
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("2小时内无刷卡操作，app将自动关闭",
                ((TextView) settings.findViewById(R.id.txt_auto_close_tips)).getText().toString());
    }

    @Test
    public void offlineMapOpensTheMapSdksScreen() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.ll_offline_map).performClick();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(OfflineMapActivity.class.getName(), next.getComponent().getClassName());
        // Running setup() on the map SDK's screen checks that it can actually start here, not only
        // that it was named in the intent.
        Robolectric.buildActivity(OfflineMapActivity.class, next).setup();
    }
}
