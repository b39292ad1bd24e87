/*
 * Robolectric tests of the exception-card screen, each starting from one unknown card swiped on a
 * pick-up task. swipeUnknownCard rebinds a server child to chosen paths, starts the task on path
 * 10 through PickupTask.start, feeds the card to the manager and opens the screen once the manager
 * holds it. One test binds the card's child to the task's path from a single-select dialog. Two
 * tests merge the child's other bus path into the task, once on a screen that is recreated while
 * the merge dialog is open. dialog() locates the shown dialog fragment for every step.
 */
package com.quavivex.app.bus.func.baby;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbHelper;

import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.constant.SwipeType;
import com.quavivex.app.bus.control.BusStateManager;
import com.quavivex.app.bus.database.entity.ExceptionCard;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.dialog.MergeBusDialog;
import com.quavivex.app.bus.dialog.SingleSelectPathDialog;
import com.quavivex.app.bus.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The task runs path 10; a child of other paths swipes: an unknown card. */
@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class ExceptionStudentActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The manager from PickupTask.start, kept so tests can check its exception cards and its task
     * paths after a merge.
     */
    private BusStateManager manager;
    /**
     * Kept so the recreate test can destroy and rebuild the same screen.
     */
    private ActivityController<ExceptionStudentActivity> controller;
    private ExceptionStudentActivity screen;
    private RecyclerView list;

    /** the child (index in the server's data) belongs to the given paths only; its card is swiped */
    private void swipeUnknownCard(int child, String card, long... pathIds) throws Exception {
        // The child's paths are overwritten before PickupTask.start, so the children synced during
        // start carry only these paths and the card is unknown to the path-10 task.
        server.server().state().getJSONArray("babies").getJSONObject(child).put("path_ids", pathIds);
        manager = PickupTask.start(server, 10);
        // the main screen observes the exception cards (its count)
        manager.getExceptionCardLiveData().observeForever(cards -> { });
        // A swipe at a fixed location with speed 0 and the on-bus-to-school swipe type. The wait
        // then holds until the manager's live data lists exactly one exception card.
        manager.handleUnknownCard(new LatLng(26.575036, 110.151279), 0f, card, SwipeType.GOTO_SCHOOL_ON_BUS);
        ServerRule.await(() -> manager.getExceptionCardLiveData().getValue() != null
                && manager.getExceptionCardLiveData().getValue().size() == 1);
        // The screen is built only after the card is stored, so its list can settle at exactly
        // that one row.
        controller = Robolectric.buildActivity(ExceptionStudentActivity.class).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.rv_students);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Idles the main looper for 100 ms so a pending dialog commit and layout run, then returns the
     * view of the first fragment of the given type. If none is found it fails with the type and
     * the latest toast text, so a toast shown instead of the dialog appears in the failure.
     */
    private View dialog(Class<? extends DialogFragment> type) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardIsBoundToTheChosenPathOfThisDirection() throws Exception {
        // Child 0 is left only on path 20, so its card does not match path 10.
        swipeUnknownCard(0, "0896111561", 20);
        PickupTask.tapRow(list, 0);
        assertEquals("绑定线路(1)", ((TextView) screen.findViewById(R.id.btn_bind)).getText().toString());
        screen.findViewById(R.id.btn_bind).performClick();
        // Row 0 of the path dialog is path 10, as the name check below confirms.
        RecyclerView paths = dialog(SingleSelectPathDialog.class).findViewById(R.id.rv_path);
        PickupTask.tapRow(paths, 0);
        assertEquals("早1路", ((TextView) paths.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The dialog is looked up again after the tap instead of reusing the earlier view.
        dialog(SingleSelectPathDialog.class).findViewById(R.id.btn_ok).performClick();

        // Binding removes the stored exception card, and the server child now lists path 10 among
        // its paths.
        ServerRule.await(() -> DbHelper.getInstance().getBox(ExceptionCard.class).isEmpty());
        assertTrue(server.server().state().getJSONArray("babies").getJSONObject(0)
                .getJSONArray("path_ids").contains(10L));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void otherBusPathOfTheCardIsMergedIntoTheTask() throws Exception {
        // Child 2 is left only on path 30, which the merge dialog then offers.
        swipeUnknownCard(2, "0606998043", 30);
        screen.findViewById(R.id.btn_merge).performClick();
        RecyclerView paths = dialog(MergeBusDialog.class).findViewById(R.id.rvPath);
        PickupTask.tapRow(paths, 0);
        // A new view holder is bound to row 0, so the check shows the tick is kept in the
        // adapter's data and not only in the row on screen.
        assertTrue(((CheckBox) PickupTask.rebound(paths, 0).findViewById(R.id.cb_check)).isChecked());
        dialog(MergeBusDialog.class).findViewById(R.id.btnConfirm).performClick();

        ServerRule.await(() -> "合车成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful merge adds path 30 to the task, removes the card and empties the list.
        assertTrue(manager.getPaths().contains(new Path(30)));
        assertTrue(DbHelper.getInstance().getBox(ExceptionCard.class).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void mergeDialogStillMergesWhenTheScreenIsRecreated() throws Exception {
        swipeUnknownCard(2, "0606998043", 30);
        screen.findViewById(R.id.btn_merge).performClick();
        dialog(MergeBusDialog.class);

        // recreate() destroys the activity and builds a new one, and the fragment manager restores
        // MergeBusDialog on it. The confirm must still lead to the merge toast.
        screen = controller.recreate().get();
        PickupTask.tapRow(dialog(MergeBusDialog.class).findViewById(R.id.rvPath), 0);
        dialog(MergeBusDialog.class).findViewById(R.id.btnConfirm).performClick();
        ServerRule.await(() -> "合车成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
