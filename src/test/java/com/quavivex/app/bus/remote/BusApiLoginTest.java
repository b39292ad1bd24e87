/*
 * Calls the login endpoint through BusRepositoryFactory's repository against ServerRule's server
 * and checks either the parsed LoginResult or the error. login subscribes a BaseObserver that
 * stores the response or the error in an atomic reference, then polls until one of them is set. A
 * right password digest yields the token, paths, schools and direction, while a wrong one yields
 * the server's message both as the error and as a toast.
 */
package com.quavivex.app.bus.remote;

import app.toast.Md5Utils;

import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.data.bean.LoginResult;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.http.DataResponse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusApiLoginTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Atomic references let the observer set its result from a thread other than the one the test
     * polls on.
     */
    private final AtomicReference<DataResponse<LoginResult>> result = new AtomicReference<>();
    private final AtomicReference<Throwable> error = new AtomicReference<>();

    private void login(String password) throws InterruptedException {
        BusRepositoryFactory.getRepository().login(server.account(), password)
                .subscribe(new BaseObserver<DataResponse<LoginResult>>() {
                    @Override
                    protected void onSuccess(DataResponse<LoginResult> response) {
                        result.set(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver's own onError runs first; the second test sees its effect
                        // in the toast.
                        super.onError(e);
                        error.set(e);
                    }
                });
        ServerRule.await(() -> result.get() != null || error.get() != null);
    }

    @Test
    public void rightPasswordGivesTokenPathsSchoolsAndDirection() throws Exception {
        // The password is sent as its MD5 digest.
        login(Md5Utils.md5(server.password()));

        LoginResult login = result.get().data;
        assertEquals(server.token(), login.token);
        assertEquals(3, login.paths.size());
        assertEquals("早1路", login.paths.get(0).name);
        assertTrue(login.paths.get(0).isSelfBus);
        assertFalse(login.paths.get(2).isSelfBus);
        // Compared within 1e-6 because latitude is a double.
        assertEquals(26.583168, login.schools.get(0).latitude, 1e-6);
        assertEquals(1, login.direction.pm);
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        login("wrong");

        assertEquals("账号或密码错误", error.get().getMessage());
        assertEquals("错误信息:账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
