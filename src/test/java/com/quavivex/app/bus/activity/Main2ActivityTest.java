/*
 * Runs the oldest main screen end to end. setUp pairs and connects the Bluetooth card reader,
 * which reads UIDs from the file named by blenfc.card.file. It also logs in through OldScreens and
 * replays one fixed position from the file named by amap.location.file. Tests advance the main
 * looper with await() while appending UIDs to the card file. They then check on-screen counts,
 * texts collected in screens.spoken, ObjectBox records and requests the server received. start()
 * waits for the path dialog and startWithPath() confirms the first path. tearDown closes screens,
 * disconnects the reader and clears both properties so later tests do not inherit them.
 */
package com.quavivex.app.bus.activity;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbHelper;
import app.toast.PreferenceHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.google.android.material.navigation.NavigationView;
import com.quavivex.app.bluetooth.activity.ConnectActivity;
import com.quavivex.app.bluetooth.activity.ConnectActivityTest;
import com.quavivex.app.bluetooth.helper.BluetoothLeHelper;
import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.bus.view.BabyDialog;

import io.objectbox.Box;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quavivex.app.bus.activity.OldScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The oldest generation's main screen with its Bluetooth reader (stand-in) and the replayed route. */
@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class Main2ActivityTest {
    /** card 0896111561 (张小明) and 1234567890 (no child) as the reader gives their UIDs */
    private static final String ZHANG = "C9936935";
    /**
     * Used to check that a card the reader reads but no child on the path owns is refused.
     */
    private static final String UNKNOWN = "D2029649";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Opens screens for the tests and collects what the app speaks in its spoken list; everything
     * it opened is closed after each test.
     */
    private final OldScreens screens = new OldScreens();
    /**
     * The file the reader reads cards from; created empty in a fresh temp directory for each test,
     * and swipe() appends to it.
     */
    private File cards;

    @Before
    public void setUp() throws Exception {
        // The reader is bonded and the login saved before the reader connects and before any
        // screen starts.
        ConnectActivityTest.bondedReader();
        OldScreens.loggedIn(server);
        PreferenceHelper.putValue("busMode", "ON_BUS");
        File dir = Files.createTempDirectory("g1").toFile();
        cards = new File(dir, "cards.txt");
        cards.createNewFile();
        System.setProperty("blenfc.card.file", cards.getPath());
        // Default position for every test; a test may call route() again before start() to move
        // the bus.
        route(26.575036, 110.151279);
        BluetoothLeHelper.get().initBluetooth(RuntimeEnvironment.getApplication());
        BluetoothLeHelper.get().connectBluetooth(ConnectActivityTest.MAC);
        // Connecting is asynchronous, so setup waits until exactly one connected service is
        // counted.
        await(() -> BluetoothLeHelper.get().getConnectServiceNum() == 1);
    }

    @After
    public void tearDown() {
        screens.closeAll();
        BluetoothLeHelper.get().disconnectAll();
        // Two seconds of looper time let the disconnect and the screen teardown finish before the
        // next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.clearProperty("blenfc.card.file");
        System.clearProperty("amap.location.file");
    }

    /** the replayed positions: the bus stands at one point */
    private static void route(double latitude, double longitude) throws Exception {
        // 200 copies of one point, so the replayed route never moves the bus; the file is written
        // before the property points at it.
        File file = File.createTempFile("route", ".txt");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            sb.append(latitude).append(',').append(longitude).append('\n');
        }
        Files.write(file.toPath(), sb.toString().getBytes());
        System.setProperty("amap.location.file", file.getPath());
    }

    /** a card put on the reader */
    private void swipe(String uid) throws Exception {
        // Opened in append mode so earlier swipes stay in the file; each UID is one line.
        try (FileWriter out = new FileWriter(cards, true)) {
            out.write(uid + "\n");
        }
    }

    /** runs the main looper's clock forward (reader, route, timers) until done holds */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Thirty seconds of real time; each turn advances the looper 500 ms, so a wait allows far
        // more looper time than wall time.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    private Main2Activity start() throws Exception {
        Main2Activity main = screens.start(Main2Activity.class, null);
        // The screen counts as ready once the latest dialog is a showing AlertDialog, the path
        // choice.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** the path dialog: 早1路 ticked, its children and stations loaded */
    private Main2Activity startWithPath() throws Exception {
        Main2Activity main = start();
        AlertDialog paths = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog offers three paths; item 0 is ticked and confirmed.
        assertEquals(3, paths.getListView().getAdapter().getCount());
        paths.getListView().performItemClick(null, 0, 0);
        paths.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button so the path label is set before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[早1路]", text(main, R.id.tv_path));
        // An at-home count of 3 shows the path's children have loaded.
        await(() -> "3".equals(text(main, R.id.at_home_count)));
        return main;
    }

    private static JSONObject last(List<JSONObject> received) {
        // Expects at least one request; an empty list throws IndexOutOfBoundsException.
        return received.get(received.size() - 1);
    }

    @Test
    public void pathChoiceCountsTheChildrenAndTheStationShowsThoseWaiting() throws Exception {
        Main2Activity main = startWithPath();

        assertEquals("0", text(main, R.id.on_bus_count));
        assertEquals("0", text(main, R.id.at_school_count));
        RecyclerView waiting = main.findViewById(R.id.rlv_baby);
        await(() -> waiting.getVisibility() == View.VISIBLE);
        assertEquals(2, waiting.getAdapter().getItemCount());
        // With a position replayed, the screen reports it to the server as update_position.
        assertTrue(!server.server().received("update_position").isEmpty());
    }

    @Test
    public void cardBoardsTheChildAndIsSigned() throws Exception {
        Main2Activity main = startWithPath();
        await(() -> main.findViewById(R.id.rlv_baby).getVisibility() == View.VISIBLE);

        swipe(ZHANG);
        // The on-bus count reaching 1 shows the child boarded from the card; the at-home count
        // then drops from 3 to 2.
        await(() -> "1".equals(text(main, R.id.on_bus_count)));

        assertEquals("2", text(main, R.id.at_home_count));
        await(() -> screens.spoken.contains("一年级1班张小明上车"));
        await(() -> !server.server().received("sign").isEmpty());
        JSONObject sign = last(server.server().received("sign"));
        assertEquals(1, sign.getIntValue("baby_id"));
        assertEquals(1, sign.getIntValue("status"));
        Box<SwipeHistory> history = DbHelper.getInstance().getBox(SwipeHistory.class);
        await(() -> history.getAll().get(0).uploadState == 2);

        ShadowToast.reset();
        // Reloading the path's children must keep the boarded child on the bus: after the success
        // toast the count still reads 1.
        main.findViewById(R.id.tv_refresh_path).performClick();
        await(() -> ShadowToast.showedToast("加载路线学生列表成功！"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(main, R.id.on_bus_count));
    }

    @Test
    public void twoPathsStoreEachStationWithItsChildren() throws Exception {
        Main2Activity main = start();
        AlertDialog paths = (AlertDialog) ShadowDialog.getLatestDialog();
        paths.getListView().performItemClick(null, 0, 0);
        // Ticking two items chooses two paths; four stations are stored, two per path, as the rows
        // below show.
        paths.getListView().performItemClick(null, 1, 1);
        paths.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Box<Station> stations = DbHelper.getInstance().getBox(Station.class);
        await(() -> stations.count() == 4);
        // mPathStations is private, so reflection reads it; the test waits until all four stations
        // reach the screen as well as the store.
        Field pathStations = Main2Activity.class.getDeclaredField("mPathStations");
        pathStations.setAccessible(true);
        await(() -> ((List<?>) OldScreens.get(pathStations, main)).size() == 4);

        main.findViewById(R.id.tv_station).performClick();
        StationInfoActivity info = screens.start(StationInfoActivity.class, shadowOf(main).getNextStartedActivity());
        List<String> rows = OldScreens.stationRows(info);
        Collections.sort(rows);
        // Sorted because the row order is not fixed; each station name appears once per path with
        // the number shown in brackets.
        assertEquals(Arrays.asList("东门站(2)", "东门站(2)", "北街站(1)", "北街站(1)"), rows);
    }

    @Test
    public void dropOffAwayFromHomeOffersToMoveTheChildsPoint() throws Exception {
        PreferenceHelper.putValue("busMode", "HOME_OFF_BUS");
        // Moves the bus east from longitude 110.151279 to 110.154279 before the screen starts, so
        // the drop-off happens away from the child's saved point.
        route(26.575036, 110.154279);
        startWithPath();
        Box<Baby> babies = DbHelper.getInstance().getBox(Baby.class);
        Baby zhang = babies.get(1);
        // The child is put on the bus directly in the store, and four seconds of looper time let
        // the screen pick up the change before the swipe.
        zhang.status = BabyState.ON_BUS.status;
        babies.put(zhang);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        swipe(ZHANG);
        await(() -> ShadowDialog.getLatestDialog() instanceof BabyDialog);
        BabyDialog dialog = (BabyDialog) ShadowDialog.getLatestDialog();
        assertEquals("张小明", ((TextView) dialog.findViewById(R.id.tv_baby_name)).getText().toString());
        assertEquals("一年级1班", ((TextView) dialog.findViewById(R.id.tv_baby_class)).getText().toString());
        // Accepting the dialog binds the child's point to the current position: the store's posY
        // and the server's pos_x and pos_y take the route's coordinates.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> ShadowToast.showedToast("更新张小明位置成功！"));
        assertEquals(110.154279, babies.get(1).posY, 0);
        JSONObject bound = last(server.server().received("bind_baby_position"));
        assertEquals("26.575036", bound.getString("pos_x"));
        assertEquals("110.154279", bound.getString("pos_y"));
        // The drop-off is also signed, with status 0, where boarding sends 1.
        await(() -> server.server().received("sign").stream().anyMatch(s -> s.getIntValue("status") == 0));
    }

    @Test
    public void busModeChoiceIsShownAndKept() throws Exception {
        Main2Activity main = start();
        main.findViewById(R.id.tv_bus_mode).performClick();
        // mBusModeWindow is private; clicking item 1 on the popup itself picks the second mode.
        Field popup = Main2Activity.class.getDeclaredField("mBusModeWindow");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(main)).performItemClick(1);

        assertEquals("到校下车", text(main, R.id.tv_bus_mode));
        // The choice is saved under busMode as a constant name while the label shows its text.
        assertEquals("SCHOOL_OFF_BUS", PreferenceHelper.getString("busMode"));
    }

    @Test
    public void drawerOpensTheUploadListVolumeOfflineMapAndLogsOut() throws Exception {
        Main2Activity main = startWithPath();
        // An unsent swipe record carrying only the child and path id 10; the upload list shows the
        // path name and the pending state for it.
        SwipeHistory unsent = new SwipeHistory();
        unsent.babyId = 1;
        unsent.babyName = "张小明";
        unsent.pathId = 10;
        DbHelper.getInstance().getBox(SwipeHistory.class).put(unsent);
        NavigationView drawer = main.findViewById(R.id.nav_view);

        // Each menu action runs in turn on the same screen; started activities are taken from the
        // queue one at a time, so the order of checks must match the order of actions.
        drawer.getMenu().performIdentifierAction(R.id.nav_upload, 0);
        UploadActivity upload = screens.start(UploadActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = upload.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("早1路", ((TextView) row.itemView.findViewById(R.id.tv_path_name)).getText().toString());
        assertEquals("待上传", ((TextView) row.itemView.findViewById(R.id.tv_swipe_state)).getText().toString());

        drawer.getMenu().performIdentifierAction(R.id.nav_adjust_volume, 0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.np_adjust_volume) instanceof NumberPicker);

        drawer.getMenu().performIdentifierAction(R.id.nav_offline_map, 0);
        assertEquals(OfflineMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logging out clears the token, opens login and finishes the main screen.
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals("", PreferenceHelper.getString("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void readerDropReturnsToTheConnectScreen() throws Exception {
        Main2Activity main = startWithPath();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_upload, 0);
        UploadActivity upload = screens.start(UploadActivity.class, shadowOf(main).getNextStartedActivity());

        // The line "off" in the card file drops the reader; the main screen then finishes and
        // opens the connect screen.
        swipe("off");
        await(main::isFinishing);

        assertEquals(ConnectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The screen opened on top of the main screen is finished as well.
        assertTrue(upload.isFinishing());
    }

    @Test
    public void cardsWithoutAPathOrOfNoChildAreRefused() throws Exception {
        start();
        // Dismissing the path dialog leaves no path chosen, so the swipe is refused with a spoken
        // prompt and a dialog shows again.
        ShadowDialog.getLatestDialog().dismiss();
        swipe(ZHANG);
        await(() -> screens.spoken.contains("请先选择行车线路"));
        await(() -> ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        // A second main screen is started, this time with a path chosen.
        Main2Activity main = startWithPath();
        await(() -> main.findViewById(R.id.rlv_baby).getVisibility() == View.VISIBLE);
        swipe(UNKNOWN);
        await(() -> screens.spoken.contains("本线路该卡片无效"));
        assertEquals("0", text(main, R.id.on_bus_count));
        // Cleared so the second identical prompt can be told apart from the first.
        screens.spoken.clear();
        // A 20-character UID that belongs to no known card is refused in the same way.
        swipe("0102030405060708090A");
        await(() -> screens.spoken.contains("本线路该卡片无效"));
    }

    @Test
    public void anEmptyPathListIsAskedForOnce() throws Exception {
        // The server's path list is emptied before the screen starts, so the screen receives an
        // empty list.
        server.server().state().put("paths", new JSONArray());
        screens.start(Main2Activity.class, null);
        await(() -> ShadowToast.showedToast("获取路线列表成功！"));

        ShadowToast.reset();
        // Five seconds of looper time in 500 ms steps without a second success toast shows the
        // empty list is not fetched again.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertFalse(ShadowToast.showedToast("获取路线列表成功！"));
    }

    @Test
    public void rejectedTokenAsksForANewLogin() throws Exception {
        // A token the server does not accept; the screen must ask for a new login.
        PreferenceHelper.putValue("token", "stale");
        screens.start(Main2Activity.class, null);

        await(() -> ShadowToast.showedToast("Token已失效，请重新登录！"));
    }
}
