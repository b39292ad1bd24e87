/*
 * Checks what a confirmed logout from the settings screen does. It must empty the account's
 * ObjectBox store, blank the stored token, account and password, and finish every open screen, not
 * only settings. The test first fills the preferences and one ExceptionCard row and opens a second
 * screen behind settings. It then clicks logout and the dialog's positive button.
 */
package com.quavivex.app.bus.func.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.ExceptionCard;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.common.BaseApplication;

import io.objectbox.Box;

import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.db.DbHelper;
import app.toast.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The logout ends the process one second later (System.exit), so this test never lets the main
 * looper's clock run forward.
 */
@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class LogoutTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void confirmedLogoutResetsTheTaskClearsTheLoginAndClosesAllScreens() {
        BaseApplication.token = server.server().token();
        PreferenceHelper.putValue("token", BaseApplication.token);
        PreferenceHelper.putValue("account", server.account());
        PreferenceHelper.putValue("password", server.password());
        // The store is opened under the account name, so the box counted after logout is the one
        // the logout acts on.
        DbHelper.getInstance().initBoxStore(RuntimeEnvironment.getApplication(), server.account(),
                MyObjectBox.builder());
        Box<ExceptionCard> exceptionCards = DbHelper.getInstance().getBox(ExceptionCard.class);
        // One row is put in, so a count of 0 afterwards shows the box was emptied.
        exceptionCards.put(new ExceptionCard());

        // This screen is opened before settings, so its finishing shows the logout closes screens
        // other than the one that started it.
        Activity other = Robolectric.setupActivity(AutoCloseTimeSettingActivity.class);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.btn_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only work already due runs; tasks posted with a delay stay queued.
        ShadowLooper.idleMainLooper();

        assertEquals(0, exceptionCards.count());
        assertEquals("", PreferenceHelper.getString("token"));
        assertEquals("", PreferenceHelper.getString("account"));
        assertEquals("", PreferenceHelper.getString("password"));
        assertTrue(settings.isFinishing());
        assertTrue(other.isFinishing());
    }
}
