/*
 * Drives the login screen through its account and password fields and its login button, using the
 * server rule's account. A correct password must open the main screen and show the success toast.
 * It must also save the token, the account and the MD5 of the password, store one school and reset
 * both direction fields. A wrong password must only show the error toast. login() returns right
 * after the click, so each test waits for the asynchronous result.
 */
package com.quavivex.app.bus.activity;

import android.widget.EditText;

import app.db.DbHelper;
import app.toast.Md5Utils;
import app.toast.PreferenceHelper;

import com.quavivex.app.bus.App;
import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private LoginActivity login(String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(server.account());
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    @Category(OpensStore.class)
    public void loginStoresTheAccountAndOpensTheMainScreen() throws Exception {
        // Both directions start at 5 so that the later 0 and 1 can only come from the login.
        App.amDirection = 5;
        App.pmDirection = 5;
        ShadowActivity login = shadowOf(login(server.password()));

        // Peeking leaves the intent in the queue so the next line can take it and check its class.
        ServerRule.await(() -> login.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), login.getNextStartedActivity().getComponent().getClassName());
        ServerRule.await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(server.token(), PreferenceHelper.getString("token"));
        assertEquals(server.account(), PreferenceHelper.getString("account"));
        assertEquals(Md5Utils.md5(server.password()), PreferenceHelper.getString("password"));
        assertEquals(1, DbHelper.getInstance().getBox(School.class).count());
        assertEquals(0, App.amDirection);
        assertEquals(1, App.pmDirection);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // A password the server refuses; after the error toast, no activity may have been started.
        ShadowActivity login = shadowOf(login("654321"));

        ServerRule.await(() -> "账号或密码错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(login.getNextStartedActivity());
    }
}
