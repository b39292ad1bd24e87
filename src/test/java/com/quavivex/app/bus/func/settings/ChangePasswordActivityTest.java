/*
 * Checks the change-password screen against the ServerRule server. A password under six characters
 * is refused with a toast and the screen stays open, while a valid one is saved and the screen
 * finishes. The second test then logs in through the repository with the MD5 of the new password
 * to confirm the server holds it.
 */
package com.quavivex.app.bus.func.settings;

import android.widget.EditText;

import app.toast.Md5Utils;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.data.bean.LoginResult;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.common.BaseApplication;
import com.quavivex.http.DataResponse;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private ChangePasswordActivity activity;

    @Before
    public void openScreen() {
        // The token is set before setup() so the screen is created with it already in place.
        BaseApplication.token = server.server().token();
        activity = Robolectric.setupActivity(ChangePasswordActivity.class);
    }

    private void submit(String password) {
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void passwordShorterThan6GivesItsMessage() {
        // Five characters is one below the length named in the expected message.
        submit("12345");
        ShadowLooper.idleMainLooper();

        assertEquals("密码长度需要6位以上", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newPasswordIsChangedOnTheServerAndLogsIn() throws Exception {
        submit("abc123456");
        // The request completes asynchronously, so the test waits for the screen to finish before
        // reading the toast.
        ServerRule.await(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        TestObserver<DataResponse<LoginResult>> login =
                BusRepositoryFactory.getRepository().login(server.account(), Md5Utils.md5("abc123456")).test();
        ServerRule.await(() -> login.valueCount() + login.errorCount() > 0);
        assertTrue(login.values().get(0).isSuccess());
    }
}
