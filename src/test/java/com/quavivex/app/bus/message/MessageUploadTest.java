package com.quavivex.app.bus.message;

import app.db.DbHelper;

import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.ParentSwipeHistory;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.bus.websocket.model.SwipeMessage;
import com.quavivex.app.bus.websocket.model.SwipeParentMessage;
import com.quavivex.app.common.BaseApplication;

import io.objectbox.Box;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class MessageUploadTest {
    @Rule
    public ServerRule server = new ServerRule();

    private Box<SwipeHistory> swipeBox;

    @Before
    public void setUp() throws Exception {
        DbHelper.getInstance().initBoxStore(RuntimeEnvironment.getApplication(), server.account(), MyObjectBox.builder());
        swipeBox = DbHelper.getInstance().getBox(SwipeHistory.class);
        // the store and the upload queue are process-wide: start with no swipe that another test left unsent
        swipeBox.getStore().removeAllObjects();
        Field queue = MessageQueueManager.class.getDeclaredField("messageQueue");
        queue.setAccessible(true);
        ((Collection<?>) queue.get(null)).clear();
        BaseApplication.token = server.token();
        MessageServiceManager.getInstance().start2();
    }

    @After
    public void tearDown() {
        MessageServiceManager.getInstance().stop();
    }

    private SwipeHistory queueSwipe(String card) {
        SwipeHistory swipe = new SwipeHistory();
        swipe.babyId = 1;
        swipe.card = card;
        swipe.pathId = 10;
        swipe.signTime = System.currentTimeMillis() / 1000;
        swipeBox.put(swipe);
        MessageQueueManager.getInstance().enqueue(new SwipeMessage(swipe));
        return swipe;
    }

    private static JSONObject last(List<JSONObject> received) {
        return received.get(received.size() - 1);
    }

    @Test
    public void queuedSwipeIsSignedAndMarkedUploaded() throws Exception {
        SwipeHistory swipe = queueSwipe("0896111561");

        ServerRule.await(() -> swipeBox.get(swipe.id).uploadState == 2);
        assertEquals("0896111561", last(server.server().received("sign")).getString("card"));
    }

    @Test
    public void swipeStaysUnsentWhileServerIsDownAndGoesUpLater() throws Exception {
        server.stop();
        SwipeHistory swipe = queueSwipe("0749566249");
        ServerRule.await(() -> {
            SwipeHistory stored = swipeBox.get(swipe.id);
            return stored.uploadPendingTime > 0 && stored.uploadState == 0;
        });

        server.restart();
        ServerRule.await(() -> swipeBox.get(swipe.id).uploadState == 2);
        assertEquals("0749566249", last(server.server().received("sign")).getString("card"));
    }

    @Test
    public void parentSwipeIsAcknowledgedOverTheSocket() throws Exception {
        Box<ParentSwipeHistory> parentBox = DbHelper.getInstance().getBox(ParentSwipeHistory.class);
        ServerRule.await(() -> !server.server().received("server.connect").isEmpty());
        Thread.sleep(300);
        ParentSwipeHistory swipe = new ParentSwipeHistory();
        swipe.parentId = 1;
        swipe.card = "1000000001";
        swipe.signTime = System.currentTimeMillis() / 1000;
        parentBox.put(swipe);
        MessageQueueManager.getInstance().enqueue(new SwipeParentMessage(swipe));

        ServerRule.await(() -> parentBox.get(swipe.id).uploadState == 2);
        assertEquals("1000000001", last(server.server().received("bus.parent_sign")).getString("card"));
    }
}
