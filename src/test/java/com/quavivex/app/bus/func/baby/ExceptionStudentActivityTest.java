package com.quavivex.app.bus.func.baby;

import android.view.View;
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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The task runs the other bus's path 30; 张小明 (paths 10 and 20) swipes: an unknown card. */
@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class ExceptionStudentActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private BusStateManager manager;
    private ExceptionStudentActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        manager = PickupTask.start(server, 30);
        manager.handleUnknownCard(new LatLng(26.575036, 110.151279), 0f, "0896111561", SwipeType.GOTO_SCHOOL_ON_BUS);
        screen = Robolectric.setupActivity(ExceptionStudentActivity.class);
        list = screen.findViewById(R.id.rv_students);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
    }

    private View dialog(Class<? extends DialogFragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void cardIsBoundToTheChosenPathOfThisDirection() throws Exception {
        PickupTask.tapRow(list, 0);
        assertEquals("绑定线路(1)", ((TextView) screen.findViewById(R.id.btn_bind)).getText().toString());
        screen.findViewById(R.id.btn_bind).performClick();
        RecyclerView paths = dialog(SingleSelectPathDialog.class).findViewById(R.id.rv_path);
        PickupTask.tapRow(paths, 1);
        assertEquals("早2路", ((TextView) paths.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        dialog(SingleSelectPathDialog.class).findViewById(R.id.btn_ok).performClick();

        ServerRule.await(() -> DbHelper.getInstance().getBox(ExceptionCard.class).isEmpty());
        assertTrue(server.server().state().getJSONArray("babies").getJSONObject(0)
                .getJSONArray("path_ids").contains(30));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void otherBusPathOfTheCardIsMergedIntoTheTask() throws Exception {
        screen.findViewById(R.id.btn_merge).performClick();
        PickupTask.tapRow(dialog(MergeBusDialog.class).findViewById(R.id.rvPath), 0);
        dialog(MergeBusDialog.class).findViewById(R.id.btnConfirm).performClick();

        ServerRule.await(() -> "合车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(manager.getPaths().contains(new Path(10)));
        assertTrue(DbHelper.getInstance().getBox(ExceptionCard.class).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
