/*
 * Exercises swipe uploads: a swipe is saved in the ObjectBox store and put on
 * MessageQueueManager's queue, the messaging service sends it to ServerRule's server, and the test
 * reads back uploadState and the server's received messages. Before each test the store is opened
 * for the server's account, the store and queue are emptied, the server's token is set and the
 * message service is started; tearDown stops the service. The tests cover a server that goes down
 * and comes back, parent swipes acknowledged over the socket, a refused socket token that leads to
 * a new login, a reconnect still pending when the service stops, and a rejected upload token that
 * ends in logout.
 */
package com.quavivex.app.bus.message;

import app.db.DbHelper;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.ParentSwipeHistory;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.func.settings.AutoCloseTimeSettingActivity;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.bus.websocket.model.SwipeMessage;
import com.quavivex.app.bus.websocket.model.SwipeParentMessage;
import com.quavivex.app.common.BaseApplication;

import io.objectbox.Box;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.toast.Md5Utils;
import app.toast.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class MessageUploadTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Box of swipe records, used to store each swipe before it is queued and to poll its stored
     * uploadState.
     */
    private Box<SwipeHistory> swipeBox;

    @Before
    public void setUp() throws Exception {
        // The store is opened for the server's account, and this must happen before any box is
        // taken from it.
        DbHelper.getInstance().initBoxStore(RuntimeEnvironment.getApplication(), server.account(), MyObjectBox.builder());
        swipeBox = DbHelper.getInstance().getBox(SwipeHistory.class);
        // the store and the upload queue are process-wide: start with no swipe that another test left unsent
        swipeBox.getStore().removeAllObjects();
        // The queue is a private static collection, so it is reached by reflection and cleared in
        // place.
        Field queue = MessageQueueManager.class.getDeclaredField("messageQueue");
        queue.setAccessible(true);
        ((Collection<?>) queue.get(null)).clear();
        // With the server's token set before start(), the service can connect and upload without a
        // login step.
        BaseApplication.token = server.token();
        MessageServiceManager.getInstance().start();
    }

    @After
    public void tearDown() {
        // ServerRule's after() runs after this method and stops the service again, then ends any
        // dispatch threads.
        MessageServiceManager.getInstance().stop();
    }

    private SwipeHistory queueSwipe(String card) {
        SwipeHistory swipe = new SwipeHistory();
        swipe.babyId = 1;
        swipe.card = card;
        swipe.pathId = 10;
        // signTime is kept in seconds, so the millisecond clock is divided by 1000.
        swipe.signTime = System.currentTimeMillis() / 1000;
        // The swipe is stored before it is queued so that put assigns the id that later polls read
        // back.
        swipeBox.put(swipe);
        MessageQueueManager.getInstance().enqueue(new SwipeMessage(swipe));
        return swipe;
    }

    private static JSONObject last(List<JSONObject> received) {
        // Returns the most recent message; an empty list would throw IndexOutOfBoundsException.
        return received.get(received.size() - 1);
    }

    @Test
    public void queuedSwipeIsSignedAndMarkedUploaded() throws Exception {
        SwipeHistory swipe = queueSwipe("0896111561");

        // The test polls the stored copy rather than the local object because the service writes
        // the state to the store; 2 is the state these tests wait for once the server has the
        // swipe.
        ServerRule.await(() -> swipeBox.get(swipe.id).uploadState == 2);
        assertEquals("0896111561", last(server.server().received("sign")).getString("card"));
    }

    @Test
    public void swipeStaysUnsentWhileServerIsDownAndGoesUpLater() throws Exception {
        // With the server down the send fails, so the stored swipe should show a pending time
        // above zero and uploadState still 0.
        server.stop();
        SwipeHistory swipe = queueSwipe("0749566249");
        ServerRule.await(() -> {
            SwipeHistory stored = swipeBox.get(swipe.id);
            return stored.uploadPendingTime > 0 && stored.uploadState == 0;
        });

        // restart() reuses the same port, so the address the app already has still reaches the
        // server.
        server.restart();
        ServerRule.await(() -> swipeBox.get(swipe.id).uploadState == 2);
        assertEquals("0749566249", last(server.server().received("sign")).getString("card"));
    }

    @Test
    public void parentSwipeIsAcknowledgedOverTheSocket() throws Exception {
        Box<ParentSwipeHistory> parentBox = DbHelper.getInstance().getBox(ParentSwipeHistory.class);
        // Waits for the socket's server.connect and then 300 ms more, so the parent swipe goes out
        // over an open socket.
        ServerRule.await(() -> !server.server().received("server.connect").isEmpty());
        Thread.sleep(300);
        ParentSwipeHistory swipe = new ParentSwipeHistory();
        swipe.parentId = 1;
        swipe.card = "1000000001";
        swipe.signTime = System.currentTimeMillis() / 1000;
        parentBox.put(swipe);
        MessageQueueManager.getInstance().enqueue(new SwipeParentMessage(swipe));

        ServerRule.await(() -> parentBox.get(swipe.id).uploadState == 2);
        // The extra 500 ms gives any repeated send time to arrive, so that the count of exactly
        // one bus.parent_sign means the acknowledged swipe was sent once.
        Thread.sleep(500);
        List<JSONObject> signs = server.server().received("bus.parent_sign");
        assertEquals(1, signs.size());
        assertEquals("1000000001", signs.get(0).getString("card"));
    }

    @Test
    public void socketRefusingTheTokenReopensWithTheTokenOfTheNewLogin() throws Exception {
        // The service started in setUp is stopped so it can start again with a stale token and the
        // saved account and password digest.
        MessageServiceManager.getInstance().stop();
        BaseApplication.token = "stale";
        PreferenceHelper.putValue("account", server.account());
        PreferenceHelper.putValue("password", Md5Utils.md5(server.password()));
        MessageServiceManager.getInstance().start();

        // Renewed means the token is no longer "stale" and the newest server.connect carried the
        // new token.
        BooleanSupplier renewed = () -> !"stale".equals(BaseApplication.token)
                && BaseApplication.token.equals(last(server.server().received("server.connect")).getString("token"));
        // well before the stale socket's unanswered pings end it (20 s)
        long end = System.currentTimeMillis() + 10_000;
        // Works like ServerRule.await but gives up after 10 s without throwing, so the assert
        // below reports the failure.
        while (!renewed.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(renewed.getAsBoolean());
    }

    @Test
    public void noSocketOpensAfterStopWhileAReconnectIsPending() throws Exception {
        ServerRule.await(() -> !server.server().received("server.connect").isEmpty());
        MessageServiceManager.getInstance().stop();
        // nothing listens on port 1: the connect fails and a reconnect is scheduled
        System.setProperty("bus.server", "localhost:1");
        // The service starts against the dead address, gets 500 ms to fail and schedule a
        // reconnect, and is stopped before the real address is set back.
        MessageServiceManager.getInstance().start();
        Thread.sleep(500);
        MessageServiceManager.getInstance().stop();
        System.setProperty("bus.server", server.server().address());

        // Moving the looper clock 11 s ahead and waiting one real second gives any pending
        // reconnect time to fire; the count must stay at the single connect made before stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Thread.sleep(1000);
        assertEquals(1, server.server().received("server.connect").size());
    }

    /**
     * The logout ends the process one second later (System.exit), so this test waits without
     * letting the main looper's clock run forward.
     */
    @Test
    public void tokenRejectedOnUploadLogsOut() throws Exception {
        BaseApplication.token = "stale";
        PreferenceHelper.putValue("token", "stale");
        // An open screen lets the test check that the logout finishes it.
        Activity screen = Robolectric.setupActivity(AutoCloseTimeSettingActivity.class);
        queueSwipe("0896111561");

        long end = System.currentTimeMillis() + 30_000;
        // Only real time passes in this loop: it waits up to 30 s for the saved token to be
        // cleared.
        while (!PreferenceHelper.getString("token").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        // Runs the main looper's tasks that are already due without advancing its clock, so the
        // System.exit scheduled one second later never runs.
        ShadowLooper.idleMainLooper();

        assertEquals("", PreferenceHelper.getString("token"));
        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("错误信息:token无效，请重新登录"));
    }
}
