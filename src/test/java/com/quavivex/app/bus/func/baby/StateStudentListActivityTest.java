/*
 * Tests of the at-home children list for path 10. Setup starts the pick-up task through
 * PickupTask.start and opens the screen from the intent that StateStudentListActivity.start
 * builds. Each test switches the screen into one menu mode (notify, leave, delete or edit), taps
 * rows, confirms the alert dialogs through PickupTask.answer, and checks the requests the test
 * server received or its stored data. Where relevant it also checks the local store, the events
 * posted and the list itself.
 */
package com.quavivex.app.bus.func.baby;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.DbHelper;

import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.control.BusStateManager;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.event.EventDeleteBaby;
import com.quavivex.app.bus.testing.ServerRule;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class StateStudentListActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Kept because the leave test waits on the manager's notices before it picks children.
     */
    private BusStateManager manager;
    private StateStudentListActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        manager = PickupTask.start(server, 10);
        // Going through PickupTask.open means the screen gets exactly the extras its own start
        // method puts in.
        screen = PickupTask.open(StateStudentListActivity.class,
                caller -> StateStudentListActivity.start(caller, 10, "早1路", BabyState.AT_HOME));
        list = screen.findViewById(R.id.rv_students);
    }

    /**
     * Finds a server child by a linear scan of the babies array for a matching id, and fails with
     * the id if none matches.
     */
    private JSONObject serverBaby(long id) {
        for (Object baby : server.server().state().getJSONArray("babies")) {
            if (((JSONObject) baby).getLongValue("id") == id) {
                return (JSONObject) baby;
            }
        }
        throw new AssertionError(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** rows: 0 the class header, 1 张小明, 2 李小红, 3 王小刚 (on another bus) */
    @Test
    public void childrenAtHomeAreListedAndATapShowsTheChildsCard() {
        // The title joins the path name with the count of children at home, three here.
        assertEquals("早1路 在家3人", screen.getSupportActionBar().getTitle());
        assertEquals(4, list.getAdapter().getItemCount());

        PickupTask.tapRow(list, 1);
        View card = screen.getSupportFragmentManager().findFragmentByTag("BabyInfoDialog").getView();
        assertEquals("张小明", text(card, R.id.tv_baby_name));
        assertEquals("1班", text(card, R.id.tv_class_name));
        LinearLayout teacher = card.findViewById(R.id.ll_teacher);
        // Teacher and parent lines are rows added inside their layouts, so the first child view of
        // each holds the first contact.
        assertEquals("13800000010", text(teacher.getChildAt(0), R.id.tv_mobile));
        LinearLayout parents = card.findViewById(R.id.ll_parent);
        assertEquals("爸爸:", text(parents.getChildAt(0), R.id.tv_name));
        assertEquals("13800000011", text(parents.getChildAt(0), R.id.tv_mobile));
    }

    @Test
    public void noticeTemplateIsSentForAllListedChildren() throws Exception {
        shadowOf(screen).clickMenuItem(R.id.menu_notify);
        // Item 1 picks the second notice template, whose text is checked below.
        PickupTask.answer(null, 1);

        ServerRule.await(() -> !server.server().received("notice").isEmpty());
        JSONObject notice = server.server().received("notice").get(0);
        // The ids of all three listed children are sent comma-joined, including the one on another
        // bus.
        assertEquals("1,2,3", notice.getString("baby_ids"));
        assertEquals("孩子今天已安全到校。", notice.getString("content"));
    }

    @Test
    public void leaveNoticeGoesToTheParentsOfThePickedChildren() throws Exception {
        shadowOf(screen).clickMenuItem(R.id.menu_leave);
        // Leave mode loads its notices into the manager asynchronously, and rows are picked only
        // after they arrive.
        ServerRule.await(() -> !manager.getNotices().isEmpty());
        PickupTask.tapRow(list, 1);
        // Tapping row 3 does not raise the count, and the sent ids below hold only child 1.
        PickupTask.tapRow(list, 3);
        assertEquals("发送(1)", ((TextView) screen.findViewById(R.id.btn_send)).getText().toString());

        screen.findViewById(R.id.btn_send).performClick();
        Dialog template = PickupTask.answer(null, 0);
        // Two dialogs come one after the other. The first is passed as previous so answer waits
        // for the second instead of confirming the first again while it is still the latest
        // dialog.
        PickupTask.answer(template, 0);

        ServerRule.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject notice = server.server().received("notice").get(0);
        assertEquals("1", notice.getString("baby_ids"));
        assertEquals(1, notice.getIntValue("type"));
        // The leave request is sent with type 1 and is_leave 1.
        assertEquals(1, notice.getIntValue("is_leave"));
        assertEquals("发送(0)", ((TextView) screen.findViewById(R.id.btn_send)).getText().toString());
    }

    public static class DeleteListener {
        final List<EventDeleteBaby> events = new ArrayList<>();

        @Subscribe
        public void onEvent(EventDeleteBaby event) {
            events.add(event);
        }
    }

    @Test
    public void deletedChildIsUnboundOnTheServerAndAnnounced() throws Exception {
        DeleteListener listener = new DeleteListener();
        // The listener is registered before the delete and removed in finally, so a failed
        // assertion does not leave it on the shared default bus for later tests.
        EventBus.getDefault().register(listener);
        try {
            shadowOf(screen).clickMenuItem(R.id.menu_delete);
            PickupTask.tapRow(list, 1);
            PickupTask.tapRow(list, 2);
            // The limit message here differs in wording from the one on DeleteStudentActivity.
            assertEquals("一次最多只能删除1个学生", ShadowToast.getTextOfLatestToast());

            screen.findViewById(R.id.btn_delete_baby).performClick();
            PickupTask.answer(null, -1);

            ServerRule.await(() -> !listener.events.isEmpty());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // The event names path 10 and child 1, the child at row 1.
        assertEquals(10, listener.events.get(0).pathId);
        assertEquals(1, listener.events.get(0).babyId);
        assertFalse(serverBaby(1).getJSONArray("path_ids").contains(10));
        // The deleted child's row goes, leaving the header and two children.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void busTypeOfThePickedChildIsChanged() throws Exception {
        shadowOf(screen).clickMenuItem(R.id.menu_edit);
        // Row 2 is child 2, whose bus type the night-classes button changes to 3.
        PickupTask.tapRow(list, 2);
        screen.findViewById(R.id.btn_night_classes).performClick();
        PickupTask.answer(null, -1);

        ServerRule.await(() -> serverBaby(2).getIntValue("bus_type") == 3);
        // The server and the local store are updated separately, so the test waits for each of
        // them.
        ServerRule.await(() -> DbHelper.getInstance().getBox(Baby.class).get(2).bus_type == 3);
        // Idling lets the posted UI refresh run, after which the button count has returned to 0.
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) screen.findViewById(R.id.btn_night_classes)).getText().toString().endsWith("(0)"));
    }
}
