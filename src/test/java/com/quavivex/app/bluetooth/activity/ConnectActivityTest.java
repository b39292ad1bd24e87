/*
 * Drives ConnectActivity under Robolectric with one simulated bonded reader. The tests wait for
 * the scan list to fill, tap the row, and check the connect and failure toasts. They also check
 * that the next step starts an intent resolving to Main2Activity and stores the chosen MAC. The
 * helper scans and connects on its own thread, so each wait polls: it advances the main looper a
 * second at a time and sleeps briefly in real time, up to a deadline. setUp resets helper state
 * and preferences, and tearDown drops connections.
 */
package com.quavivex.app.bluetooth.activity;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.toast.PreferenceHelper;

import com.quavivex.app.bluetooth.R;
import com.quavivex.app.bluetooth.helper.BluetoothLeHelper;
import com.quavivex.app.bus.activity.Main2Activity;
import com.quavivex.app.bus.testing.ServerRule;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Bluetooth reader connection screen of the oldest generation, with one bonded reader. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    /**
     * Address of the simulated reader; the row's MAC text and the stored selection are both
     * checked against it.
     */
    public static final String MAC = "00:11:22:33:44:55";

    private ActivityController<ConnectActivity> controller;

    /** the host's Bluetooth LE and one bonded reader named as the helper looks for */
    public static void bondedReader() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the Bluetooth connect and scan permissions and reports BLE support on the device.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // The row's name text is later asserted against this name.
        shadowOf(device).setName("BLE_NFC-01");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        // Resets the helper's static flag and the remembered reader so one test's choice does not
        // carry into the next; rememberedReaderConnectsAndGoesOnByItself stores the MAC again
        // after this.
        BluetoothLeHelper.isFirstConnect = true;
        PreferenceHelper.remove("selectedBluetoothSet");
        PreferenceHelper.remove("selectedBluetoothMac");
    }

    @Before
    public void setUp() {
        bondedReader();
    }

    @After
    public void tearDown() {
        // A test that already destroyed the activity is not driven through pause and stop again.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Drops any links a test left, then runs two seconds of main-looper time so posted
        // disconnect work finishes before the next test.
        BluetoothLeHelper.get().disconnectAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** the scan starts on the helper's own thread, so its 5 s stop is timed only once that ran */
    private static View row(RecyclerView list) throws InterruptedException {
        // Polls for up to 10 s of real time. Each round advances the looper one virtual second and
        // sleeps 50 ms, so the scan thread can deliver results.
        long end = System.currentTimeMillis() + 10_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            idle(1);
            Thread.sleep(50);
        }
        // The list is measured and laid out at 800x800 here so it creates its row views. The first
        // child is returned, which is null if nothing arrived before the deadline.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return list.getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsTheReaderATapConnectsItAndNextOpensTheMainScreen() throws Exception {
        controller = Robolectric.buildActivity(ConnectActivity.class).setup();
        ConnectActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rlv_bluetooth);
        View row = row(list);

        assertEquals("查找到以下设备，请点击连接", ((TextView) screen.findViewById(R.id.tv_search_result)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("BLE_NFC-01", text(row, R.id.tv_name));
        assertEquals(MAC, text(row, R.id.tv_mac));
        assertEquals("信号强度：-60", text(row, R.id.tv_strength));

        // The connection runs off the main thread, so success is awaited through its toast. The
        // row is fetched again after a fresh layout before its state mark is checked.
        row.performClick();
        awaitToast("无线连接成功！");
        assertEquals(View.VISIBLE, row(list).findViewById(R.id.tv_state).getVisibility());

        screen.findViewById(R.id.btn_next).performClick();
        // The started activity is checked by resolving the intent, so the assertion holds however
        // the intent names its target.
        Intent next = shadowOf(screen).getNextStartedActivity();
        ResolveInfo main = screen.getPackageManager().resolveActivity(next, 0);
        assertEquals(Main2Activity.class.getName(), main.activityInfo.name);
        // The connected MAC must be the only entry of the saved set.
        assertEquals(Collections.singleton(MAC), PreferenceHelper.getStringSet("selectedBluetoothSet", new HashSet<>()));
    }

    @Test
    public void resumeDisconnectsTheLinkedReaderBeforeItsScan() throws Exception {
        controller = Robolectric.buildActivity(ConnectActivity.class).setup();
        row(controller.get().findViewById(R.id.rlv_bluetooth)).performClick();
        awaitToast("无线连接成功！");

        // Pausing and resuming the connected screen must drop the link, seen as the failure toast
        // and zero connected services.
        controller.pause().resume();

        awaitToast("无线连接失败！");
        assertEquals(0, BluetoothLeHelper.get().getConnectServiceNum());
    }

    private static void awaitToast(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Polls like row until the latest toast equals the text or 10 s pass. The final assert
        // then reports both texts on a timeout.
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            idle(1);
            Thread.sleep(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberedReaderConnectsAndGoesOnByItself() throws Exception {
        // The MAC is stored before setup so the screen starts with a remembered reader. The loop
        // below waits up to 15 s for the screen to finish by itself.
        PreferenceHelper.putValue("selectedBluetoothMac", MAC);
        controller = Robolectric.buildActivity(ConnectActivity.class).setup();
        ConnectActivity screen = controller.get();

        long end = System.currentTimeMillis() + 15_000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            idle(1);
            Thread.sleep(50);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), screen.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals(Collections.singleton(MAC), PreferenceHelper.getStringSet("selectedBluetoothSet", new HashSet<>()));
    }

    /** without BLE the screen closes; setup() would resume it after its finish, which Android doesn't */
    @Test
    public void withoutBluetoothLeTheScreenCloses() throws Exception {
        // Turns BLE support off after setUp reported it on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        controller = Robolectric.buildActivity(ConnectActivity.class).create();
        // Idling runs the work the screen posted while creating, which shows the toast and
        // finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast("手机不支持无线刷卡，无法使用程序！"));
        assertTrue(controller.get().isFinishing());
        // The activity is destroyed first, then the screen's worker thread named
        // ConnectActivity-Thread must have ended.
        controller.destroy();
        ServerRule.assertThreadsEnd("ConnectActivity-Thread");
    }
}
