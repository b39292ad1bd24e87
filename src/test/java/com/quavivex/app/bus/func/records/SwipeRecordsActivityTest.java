/*
 * Checks the swipe records screen against 25 SwipeHistory rows put in a local ObjectBox store. It
 * covers paging 20 at a time with the newest first, loading the rest by pulling at the end,
 * searching by card or name, and exporting all records as JSON under the public Documents folder.
 * It also covers copying fields by long press and opening a map at the swipe position. Every test
 * starts from openScreen(), which refills the store and opens the activity; layout() advances the
 * main looper so lists and dialogs settle before they are read.
 */
package com.quavivex.app.bus.func.records;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.dialog.InputTextDialog;
import com.quavivex.app.bus.testing.ServerRule;

import io.objectbox.Box;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.db.DbHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class SwipeRecordsActivityTest {

    private SwipeRecordsActivity activity;
    private RecyclerView records;

    /**
     * 25 swipes, CARD01 (宝宝1) oldest to CARD25 (宝宝25) newest.
     */
    @Before
    public void openScreen() {
        // The store is opened under the name "records", apart from any account; removeAll() then
        // clears rows an earlier test left there.
        DbHelper.getInstance().initBoxStore(RuntimeEnvironment.getApplication(), "records", MyObjectBox.builder());
        Box<SwipeHistory> box = DbHelper.getInstance().getBox(SwipeHistory.class);
        box.removeAll();
        for (int i = 1; i <= 25; i++) {
            SwipeHistory history = new SwipeHistory();
            history.card = String.format("CARD%02d", i);
            history.babyName = "宝宝" + i;
            // signTime grows with i, so CARD25 has the latest time and comes first when the list
            // is sorted newest first.
            history.signTime = 1700000000L + i;
            history.posX = "26.58";
            history.posY = "110.17";
            box.put(history);
        }
        activity = Robolectric.setupActivity(SwipeRecordsActivity.class);
        records = ((PullToRefreshRecyclerView) activity.findViewById(R.id.rvRecords)).getRefreshableView();
        layout();
    }

    private void layout() {
        // Advancing the clock by 100 ms also runs delayed posts, such as RecyclerView layout, that
        // a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private TextView field(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so tests scroll and
        // call layout() before reading rows further down.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Sends one gesture at x 50: the first y is the DOWN, the last the UP and any between are
     * MOVEs, each 20 ms after the one before. For 200, 150, 20, 20 the finger travels up by 180
     * px, dragging the list past its end.
     */
    private void drag(View view, float... ys) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, 50, ys[i], 0));
        }
    }

    @Test
    public void pagesOf20NewestFirstAndPullingAtTheEndLoadsTheNextPage() {
        assertEquals(20, records.getAdapter().getItemCount());
        assertEquals("CARD25", field(records, 0, R.id.tvCard).getText().toString());

        records.scrollToPosition(19);
        layout();
        // The drag is sent to the PullToRefresh wrapper rather than its inner RecyclerView, since
        // the wrapper is what handles the pull at the end.
        drag(activity.findViewById(R.id.rvRecords), 200, 150, 20, 20);
        layout();

        // The pull appends the remaining rows: 20 + 5 = 25, with the oldest, CARD01, at position
        // 24.
        assertEquals(25, records.getAdapter().getItemCount());
        records.scrollToPosition(24);
        layout();
        assertEquals("CARD01", field(records, 24, R.id.tvCard).getText().toString());
    }

    @Test
    public void searchByCardOrNameAndBackToTheFullList() {
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        layout();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(InputTextDialog.class.getSimpleName());
        ((EditText) dialog.getDialog().findViewById(R.id.etInput)).setText("宝宝2");
        dialog.getDialog().findViewById(R.id.btnOk).performClick();
        layout();

        RecyclerView results = activity.findViewById(R.id.rvSearchResult);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvRecords).getVisibility());
        // 宝宝2 and 宝宝20 to 宝宝25, newest first
        assertEquals(7, results.getAdapter().getItemCount());
        assertEquals("宝宝25", field(results, 0, R.id.tvName).getText().toString());

        // menu_default swaps the search results back for the paged list, which again holds its
        // first 20 rows.
        shadowOf(activity).clickMenuItem(R.id.menu_default);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvRecords).getVisibility());
        assertEquals(20, records.getAdapter().getItemCount());
    }

    @Test
    public void exportWritesAllRecordsAsJsonUnderDocuments() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                activity.getString(R.string.app_name) + "/刷卡记录/");
        shadowOf(activity).clickMenuItem(R.id.menu_export_data);
        ServerRule.await(() -> "导出成功".equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one file must appear, and it must hold all 25 records, not just the 20 loaded on
        // screen.
        assertEquals(1, dir.listFiles().length);
        String json = new String(Files.readAllBytes(dir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertEquals(25, JSON.parseArray(json).size());
    }

    @Test
    public void longPressCopiesNameOrCardAndSeeMapShowsTheSwipePosition() throws Exception {
        field(records, 0, R.id.tvName).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each long press replaces the clip: first with the name text, then with the card text.
        assertEquals("宝宝25", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        field(records, 0, R.id.tvCard).performLongClick();
        assertEquals("CARD25", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        field(records, 0, R.id.tvSeeMap).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwipeMapActivity.class.getName(), intent.getComponent().getClassName());
        // The position extra pairs posX as latitude with posY as longitude: 26.58 and 110.17.
        assertEquals(new LatLng(26.58, 110.17), intent.getParcelableExtra("arg_data"));
        SwipeMapActivity map = Robolectric.buildActivity(SwipeMapActivity.class, intent).setup().get();
        // the map stand-in keeps its markers in a private list
        Field markers = AMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        // The map is taken from the screen's TextureMapView, and the first marker added to it must
        // sit at the position passed in the extra.
        List<?> added = (List<?>) markers.get(((TextureMapView) map.findViewById(R.id.mapView)).getMap());
        assertEquals(new LatLng(26.58, 110.17), ((Marker) added.get(0)).getPosition());
    }
}
