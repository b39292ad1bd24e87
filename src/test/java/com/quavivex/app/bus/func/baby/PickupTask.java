package com.quavivex.app.bus.func.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbHelper;

import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.control.BusPickupManagerImpl;
import com.quavivex.app.bus.control.BusStateManager;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.common.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The state the main screen leaves before it opens these screens: the store open, a token, the
 * path list fetched, the pick-up direction chosen (stations and children synced) and the task's
 * paths chosen. Also the taps on their lists and dialogs.
 */
public final class PickupTask {

    private PickupTask() {
    }

    public static BusStateManager start(ServerRule server, long... taskPathIds) throws InterruptedException {
        DbHelper.getInstance().initBoxStore(RuntimeEnvironment.getApplication(), server.account(), MyObjectBox.builder());
        BaseApplication.token = server.token();
        BusStateManager manager = BusPickupManagerImpl.getInstance();
        manager.reset();
        ServerRule.await(() -> !BusDataRepository.getInstance().getPathsByDirection(BusDirection.PICK_UP).isEmpty());
        manager.setDirection(BusDirection.PICK_UP);
        ServerRule.await(() -> manager.getDirection() == BusDirection.PICK_UP);
        List<Path> paths = new ArrayList<>();
        for (long id : taskPathIds) {
            paths.add(DbHelper.getInstance().getBox(Path.class).get(id));
        }
        manager.setPaths(paths);
        return manager;
    }

    /** opens the screen from the intent that its caller's code builds */
    public static <T extends Activity> T open(Class<T> screen, StartCall start) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        start.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public interface StartCall {
        void start(Activity caller);
    }

    public static void tapRow(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** the row as a recycled view shows it: a view holder bound anew to the position */
    @SuppressWarnings("unchecked")
    public static View rebound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** waits for an alert dialog other than the last one, picks an item if given, confirms it */
    public static AlertDialog answer(Dialog previous, int item) throws InterruptedException {
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (item >= 0) {
            ListView items = dialog.getListView();
            items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }
}
