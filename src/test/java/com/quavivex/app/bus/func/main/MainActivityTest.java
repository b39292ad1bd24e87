/*
 * Exercises the main pickup screen from login through a running task. It covers choosing direction
 * and path in dialogs, receiving a location and a card swipe, and switching swipe mode. It also
 * covers recreating the activity, restoring a stored task after the singletons are reset, retrying
 * a failed path sync and renaming a path from its row. Every screen goes through start(), which
 * records its controller so closeScreens() can tear it down; noTask() resets the three singletons
 * and empties the store beforehand. The last tests check single views and an adapter outside any
 * activity.
 */
package com.quavivex.app.bus.func.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.holder.StringWrapper;
import app.db.DbHelper;

import com.amap.api.location.AMapLocation;
import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.WaitBabyAdapter;
import com.quavivex.app.bus.bean.EditPathBean;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.SwipeMode;
import com.quavivex.app.bus.control.BusPickupManagerImpl;
import com.quavivex.app.bus.control.StationTracker;
import com.quavivex.app.bus.control.SwipeHandler;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Custody;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.dialog.ChooseBusDirectionDialog;
import com.quavivex.app.bus.dialog.ChoosePathDialog;
import com.quavivex.app.bus.dialog.ChooseSwipeModeDialog;
import com.quavivex.app.bus.event.EventLocation;
import com.quavivex.app.bus.func.baby.PickupTask;
import com.quavivex.app.bus.func.baby.StateStudentListActivity;
import com.quavivex.app.bus.func.editpath.EditPathActivity;
import com.quavivex.app.bus.func.login.LoginActivity;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.bus.view.BusLinePeopleCountView;
import com.quavivex.app.bus.view.SwipeBabyView;
import com.quavivex.app.common.base.CommonViewHolder;

import io.objectbox.BoxStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class MainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Controllers of every screen opened through start(), in order; the last entry is the newest
     * screen, which the recreate test relies on.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** as in a new process: the task singletons are created again (the store keeps its data) */
    private static void newProcess() throws Exception {
        // getDeclaredField throws NoSuchFieldException if any of these classes lacks a field named
        // instance, which would fail every test in @Before.
        for (Class<?> type : new Class<?>[]{BusPickupManagerImpl.class, StationTracker.class, SwipeHandler.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // The receiver is null because the field is static.
            instance.set(null, null);
        }
    }

    /** the task singletons and the store outlive a test in Robolectric's sandbox: start with no task */
    @Before
    public void noTask() throws Exception {
        newProcess();
        // The store field is read reflectively: it is null when no earlier test opened the store,
        // and then there is nothing to clear.
        Field store = DbHelper.class.getDeclaredField("boxStore");
        store.setAccessible(true);
        if (store.get(DbHelper.getInstance()) != null) {
            ((BoxStore) store.get(DbHelper.getInstance())).removeAllObjects();
        }
    }

    @After
    public void closeScreens() {
        // ButterKnife re-enables clicks in a task on the main looper, which the next test would drop
        shadowOf(Looper.getMainLooper()).idle();
        // Each screen is paused, stopped and destroyed unless it already destroyed itself, for
        // example after finishing.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already resumed.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** logs in on the login screen against the stand-in and returns what it opens */
    private Intent login() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_account)).setText(server.account());
        ((EditText) login.findViewById(R.id.et_password)).setText(server.password());
        login.findViewById(R.id.btn_login).performClick();
        ShadowActivity shadow = shadowOf(login);
        // Login completes asynchronously; peek leaves the started intent queued so
        // getNextStartedActivity can still take and return it.
        ServerRule.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /**
     * Waits until the fragment tagged with the dialog class's simple name is added, then idles the
     * main looper so pending fragment work runs before its view is read.
     */
    private static View dialog(MainActivity main, Class<? extends DialogFragment> type) throws Exception {
        String tag = type.getSimpleName();
        ServerRule.await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static View firstRow(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView creates rows only in a measure and layout pass; exact 800 by 800 specs
        // give it room, so getChildAt(0) is the top row.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return list.getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String taskInfo(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tvBusTaskInfo)).getText().toString();
    }

    /** login → main screen → direction 接学生 → path 早1路 */
    private MainActivity mainWithPickupTask() throws Exception {
        Intent next = login();
        // Login must lead straight to MainActivity, and its intent is passed on so the main screen
        // gets whatever extras login set.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);

        dialog(main, ChooseBusDirectionDialog.class).findViewById(R.id.btnPickup).performClick();
        View paths = dialog(main, ChoosePathDialog.class);
        RecyclerView pathList = paths.findViewById(R.id.rvPath);
        // The server offers exactly one path here, so index 0 is 早1路.
        assertEquals(1, pathList.getAdapter().getItemCount());
        assertEquals("早1路", text(firstRow(pathList), R.id.tv_name));
        firstRow(pathList).performClick();
        assertTrue(((CheckBox) PickupTask.rebound(pathList, 0).findViewById(R.id.cb_check)).isChecked());
        paths.findViewById(R.id.btnConfirm).performClick();
        return main;
    }

    @Test
    public void pathDialogKeepsItsPathsWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = start(MainActivity.class, login());
        dialog(main, ChooseBusDirectionDialog.class).findViewById(R.id.btnPickup).performClick();
        dialog(main, ChoosePathDialog.class);

        // The controller's recreate() replaces the activity with a new instance built from saved
        // state; get() now returns that instance, which must still show the path dialog.
        main = (MainActivity) started.get(started.size() - 1).recreate().get();
        View paths = dialog(main, ChoosePathDialog.class);
        firstRow(paths.findViewById(R.id.rvPath)).performClick();
        paths.findViewById(R.id.btnConfirm).performClick();
        // Seeing the path in the table proves the recreated dialog still had its path list to pick
        // from.
        assertEquals("早1路", text(firstRow(main.findViewById(R.id.rvPathState)), R.id.tv_bus_line_name));
    }

    @Test
    public void loginSyncsPathsThenDirectionAndPathFillTheTable() throws Exception {
        MainActivity main = mainWithPickupTask();

        View row = firstRow(main.findViewById(R.id.rvPathState));
        assertEquals("早1路", text(row, R.id.tv_bus_line_name));
        assertEquals("0", text(row, R.id.tv_on_bus));
        // With no location yet the task info shows the waiting text; it changes only after the
        // location below is posted.
        assertEquals("接学生  等待定位...", taskInfo(main));
        assertEquals("自动\n上车", ((TextView) main.findViewById(R.id.btnSwipeMode)).getText().toString());

        // the first position gets the system ready; the card reader's number boards the child
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(26.58);
        location.setLongitude(106.71);
        EventBus.getDefault().post(new EventLocation(location));
        // Idling runs any work the location subscriber posted to the main looper before the info
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("接学生  系统就绪，请刷卡", taskInfo(main));

        // The card number is posted as a StringWrapper on the default bus; the on-bus count going
        // from 0 to 1 and the swipe view turning visible show the swipe was taken.
        EventBus.getDefault().post(new StringWrapper("0896111561"));
        row = firstRow(main.findViewById(R.id.rvPathState));
        assertEquals("1", text(row, R.id.tv_on_bus));
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipeBabyView).getVisibility());

        main.findViewById(R.id.btnSwipeMode).performClick();
        View modes = dialog(main, ChooseSwipeModeDialog.class);
        modes.findViewById(R.id.btnOffBus).performClick();
        // The idle here lets the confirm click be accepted after the off-bus click.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        modes.findViewById(R.id.btnConfirm).performClick();
        // The mode chosen in the dialog must reach the manager singleton as well as the button's
        // label.
        assertEquals(SwipeMode.GOTO_SCHOOL_OFF_BUS, BusPickupManagerImpl.getInstance().getSwipeMode());
        assertEquals("下车\n刷卡", ((TextView) main.findViewById(R.id.btnSwipeMode)).getText().toString());
    }

    @Test
    public void storedTaskIsRestoredOnNextStart() throws Exception {
        mainWithPickupTask();
        shadowOf(Looper.getMainLooper()).idle();
        // The screens are closed mid-test, so the later @After call finds the started list already
        // empty.
        closeScreens();
        // Only the singletons are dropped, not the store, so anything the next screen shows must
        // come from stored data.
        newProcess();

        // An empty intent carries no login extras, so the path shown can only come from the store.
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals("早1路", text(firstRow(main.findViewById(R.id.rvPathState)), R.id.tv_bus_line_name));
        assertEquals("接学生  等待定位...", taskInfo(main));
        // No direction dialog is added because the stored task is already in place.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(ChooseBusDirectionDialog.class.getSimpleName()));
    }

    @Test
    public void pathListFailureOffersRetry() throws Exception {
        Intent next = login();
        // The server stops after login but before the main screen starts, so the path-list request
        // is the one that fails.
        server.stop();
        MainActivity main = start(MainActivity.class, next);

        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("线路同步失败", taskInfo(main));
        // The server restarts before the retry button is pressed so the second attempt succeeds
        // and the direction dialog appears.
        server.restart();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        dialog(main, ChooseBusDirectionDialog.class);
    }

    @Test
    public void pathRowOpensItsListsAndComesBackRenamed() throws Exception {
        MainActivity main = mainWithPickupTask();
        View row = firstRow(main.findViewById(R.id.rvPathState));

        row.findViewById(R.id.tv_at_school).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(StateStudentListActivity.class.getName(), list.getComponent().getClassName());
        // 10 is the id of the server's 早1路 path, the same id later read from the Path box.
        assertEquals(10, list.getLongExtra("arg_path_id", -1));
        assertEquals(BabyState.AT_SCHOOL, list.getSerializableExtra("arg_babyState"));

        row.performLongClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        ((AlertDialog) actions).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditPathActivity.class.getName(), edit.intent.getComponent().getClassName());
        EditPathBean bean = edit.intent.getParcelableExtra("arg_data");
        assertEquals(1, bean.schoolId);

        bean.pathName = "早1路东";
        // The result is delivered by hand instead of running EditPathActivity. The rename is
        // therefore checked only on the main screen's side: the table, the stored Path with id 10
        // and the manager's path list must all agree.
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("arg_data", bean));
        assertEquals("早1路东", text(firstRow(main.findViewById(R.id.rvPathState)), R.id.tv_bus_line_name));
        assertEquals("早1路东", DbHelper.getInstance().getBox(Path.class).get(10).name);
        assertEquals("早1路东", BusPickupManagerImpl.getInstance().getPaths().get(0).name);
    }

    /**
     * Builds a child with one guardian whose head image is a file URI, so the view adds exactly
     * one guardian row.
     */
    private static Baby babyWithGuardian() {
        Baby baby = new Baby();
        Custody guardian = new Custody();
        guardian.head = "file:///none.png";
        baby.custodyList.add(guardian);
        return baby;
    }

    /** a guardian's head leaves with its swipe: the next swipe does not animate it in again */
    @Test
    public void nextSwipeLeavesTheEarlierGuardianAlone() {
        SwipeBabyView view = new SwipeBabyView(RuntimeEnvironment.getApplication());
        view.bindData(babyWithGuardian());
        // Six seconds of main-looper time let the first swipe's guardian animation run to its end,
        // after which the image must be fully transparent.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        View guardian = ((ViewGroup) view.findViewById(R.id.ll_custody)).getChildAt(0).findViewById(R.id.iv_custody);
        assertEquals(0f, guardian.getAlpha(), 0f);

        view.bindData(babyWithGuardian());
        // One more second passes after the second bind; an alpha still at 0 means the earlier
        // guardian image was not animated back in.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, guardian.getAlpha(), 0f);
    }

    @Test
    public void countViewMadeInCodeShowsItsCount() {
        BusLinePeopleCountView count = new BusLinePeopleCountView(RuntimeEnvironment.getApplication());
        // Built in code with no attribute set, the view must still inflate its title; setTitle(3)
        // must show "3".
        count.setTitle(3);
        assertEquals("3", text(count, R.id.tv_title));
    }

    @Test
    public void waitingRowOfAChildWithoutHeadShowsTheDefaultHead() {
        Baby withHead = new Baby();
        withHead.head = "file:///none.png";
        // The first child has a head and the second none; binding both into one holder means the
        // second bind must replace the first image with the default.
        WaitBabyAdapter adapter = new WaitBabyAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(withHead, new Baby()), null);
        CommonViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        ImageView head = row.itemView.findViewById(R.id.iv_head);
        // getCreatedFromResId is set only for drawables Robolectric created from a resource id, so
        // it proves the default head resource was used.
        assertEquals(R.drawable.pic_circle_head, shadowOf(head.getDrawable()).getCreatedFromResId());
    }
}
