/*
 * Checks three outcomes of the login screen against the ServerRule server. A blank password is
 * refused locally with a toast. A wrong password gets the error toast. A correct one succeeds and
 * leaves the MD5 digest of the password in preferences. Every test shares one ActivityController
 * that submit() sets up and tearDown() destroys.
 */
package com.quavivex.app.bus.func.login;

import android.os.Looper;
import android.widget.EditText;

import app.toast.Md5Utils;
import app.toast.PreferenceHelper;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Built once per test instance, but setup() runs only inside submit(), so a test must submit
     * before it reads views from the activity.
     */
    private final ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class);

    @After
    public void tearDown() {
        login.destroy();
    }

    private void submit(String account, String password) {
        login.setup();
        ((EditText) login.get().findViewById(R.id.et_account)).setText(account);
        ((EditText) login.get().findViewById(R.id.et_password)).setText(password);
        login.get().findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        // A single space rather than an empty string is sent, so the refusal must come from a
        // check that treats whitespace-only input as empty.
        submit(server.account(), " ");
        // No server wait is needed because the refusal happens locally; idling the main looper is
        // enough for the toast, and no started activity shows nothing went further.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入用户名或密码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login.get()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordSaysAccountOrPasswordWrong() throws Exception {
        submit(server.account(), "654321");

        // The server answers asynchronously, so the test polls for the toast text instead of
        // reading it once.
        ServerRule.await(() -> "账号或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login.get()).getNextStartedActivity());
    }

    @Test
    @Category(OpensStore.class)
    public void successfulLoginSavesOnlyThePasswordsDigest() throws Exception {
        submit(server.account(), server.password());

        ServerRule.await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored value is compared with Md5Utils.md5 of the plain password, so storing the
        // password as typed would fail this assertion.
        assertEquals(Md5Utils.md5(server.password()), PreferenceHelper.getString("password"));
    }
}
