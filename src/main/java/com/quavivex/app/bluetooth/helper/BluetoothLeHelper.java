/*
 * Process-wide singleton that checks BLE support, runs scans through Scanner, keeps the scan hits
 * whose names pass a filter, and drives connections through SingleConnectService objects keyed by
 * MAC in mConnectMap. Scans, connects, disconnects and speech are queued on one background
 * HandlerThread, often with staggered delays so readers are handled one at a time. Results go out
 * as EventSearchFinish on EventBus. initBluetooth must be called before searchBle or
 * connectBluetooth, since it sets mContext and mScanner. The preference set of remembered MACs is
 * shared with ConnectActivity.
 */
package com.quavivex.app.bluetooth.helper;

import app.toast.PreferenceHelper;
import app.toast.ToastUtils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dk.bleNfc.DeviceManager;
import com.dk.bleNfc.Scanner;
import com.dk.bleNfc.ScannerCallback;
import com.quavivex.app.bluetooth.event.EventSearchFinish;
import com.quavivex.app.bluetooth.model.BluetoothInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public final class BluetoothLeHelper implements ScannerCallback {
    /**
     * ConnectActivity clears this after its first automatic jump, and nothing here sets it back.
     */
    public static boolean isFirstConnect = true;

    private final Logger logger = Logger.getLogger(BluetoothLeHelper.class);
    /**
     * Volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile BluetoothLeHelper helper;

    private WeakReference<Context> mContext;
    private boolean isSupportBluetoothLe;
    private Scanner mScanner;

    private final List<BluetoothInfo> mDevices = Collections.synchronizedList(new ArrayList<BluetoothInfo>());
    /**
     * Keyed by MAC. Entries change only through addConnectService and remove, and its size is the
     * connection count that callers check.
     */
    private final Map<String, SingleConnectService> mConnectMap = Collections.synchronizedMap(new HashMap<>());
    private final BluetoothAdapter mBAdapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler mConnectHandler;
    /**
     * Set by searchBle and read in onScanDeviceStopped to choose between showing all hits and
     * showing only cached ones.
     */
    private volatile boolean isShowAll = true;

    /**
     * The thread is started here and never quit, so all posted work runs one item at a time on it.
     */
    private BluetoothLeHelper() {
        final HandlerThread handlerThread = new HandlerThread("Bluetooth-Connect");
        handlerThread.start();
        mConnectHandler = new Handler(handlerThread.getLooper());
    }

    public static BluetoothLeHelper get() {
        if (helper == null) {
            synchronized (BluetoothLeHelper.class) {
                if (helper == null) {
                    helper = new BluetoothLeHelper();
                }
            }
        }
        return helper;
    }

    public boolean isSupportBluetoothLe() {
        return isSupportBluetoothLe;
    }

    public void initBluetooth(@NonNull Context context) {
        mContext = new WeakReference<>(context.getApplicationContext());
        // 1、检测支持无线
        isSupportBluetoothLe = checkBluetooth(mContext.get());
        if (isSupportBluetoothLe()) {
            // 2、初始化扫描仪
            mScanner = new Scanner(mContext.get(), this);
            logger.debug("开始准备连接无线...");
        }
    }

    /**
     * Returns false without a default adapter or without the BLE system feature. Otherwise it asks
     * to enable the adapter and returns true without waiting for it to turn on.
     */
    private boolean checkBluetooth(Context context) {
        if (mBAdapter == null) {
            logger.debug("手机版本过低，不支持BLE无线设备！");
            ToastUtils.showShort("手机版本过低，不支持BLE无线设备！");
            return false;
        } else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            logger.debug("手机不支持BLE无线设备！");
            ToastUtils.showShort("手机不支持BLE无线设备！");
            return false;
        }

        logger.debug("手机支持BLE无线设备！");
        if (!mBAdapter.isEnabled()) {
            mBAdapter.enable();
        }
        return true;
    }

    public void searchBle(boolean isShowAll) {
        if (!mBAdapter.isEnabled()) {
            mBAdapter.enable();
        }

        // A call made during a running scan is ignored entirely, including its isShowAll value.
        if (!mScanner.isScanning()) {
            this.isShowAll = isShowAll;
            // 清空连接缓存: the readers still linked are disconnected first
            disconnectAll();
            // Cleared at once, while the queued disconnect callbacks keep their own service
            // references and still run.
            mConnectMap.clear();

            // The result list is emptied on the handler thread right before the scan starts, and
            // Scanner is given 5000 as its scan length.
            mConnectHandler.post(() -> {
                logger.debug("正在搜索无线...");
                mDevices.clear();
                mScanner.startScan(5000);
            });
        }
    }

    /**
     * Example: with three services, the speech calls run at 0, 500 and 1000 ms.
     */
    public void speak(@NonNull String word) {
        AtomicInteger atomicInteger = new AtomicInteger(0);
        for (SingleConnectService connectService : mConnectMap.values()) {
            mConnectHandler.postDelayed(() -> connectService.speak(word), 500 * atomicInteger.getAndIncrement());
        }
    }

    public void speak(@NonNull DeviceManager deviceManager, @NonNull String word) {
        mConnectHandler.postDelayed(() -> {
            deviceManager.requestSpeak(word, null);
        }, 300);
    }

    /**
     * Disconnects are spaced 200 ms apart: 0, 200, 400 ms and so on.
     */
    public void disconnectAll() {
        AtomicInteger atomicInteger = new AtomicInteger(0);
        for (SingleConnectService connectService : mConnectMap.values()) {
            mConnectHandler.postDelayed(connectService::disconnect, 200 * atomicInteger.getAndIncrement());
        }
    }

    public Set<String> getCachedAddress() {
        return PreferenceHelper.getStringSet("selectedBluetoothSet", new HashSet<>());
    }

    @Override
    public void onReceiveScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        logger.debug("onReceiveScanDevice 搜到的设备：" + device.getName() + "--信号强度：" + rssi);
        // 1、缓存搜索到的蓝牙设备
        if (!TextUtils.isEmpty(device.getName())
                && (device.getName().contains("UNISMES") || device.getName().contains("BLE_NFC"))) {
            BluetoothInfo bluetoothInfo = new BluetoothInfo();
            bluetoothInfo.setDevice(device);
            bluetoothInfo.setRssi(rssi);

            if (!mDevices.contains(bluetoothInfo)) {
                mDevices.add(bluetoothInfo);
            }
        }

        logger.debug("搜索到的无线数量为：" + mDevices.size());
    }

    @Override
    public void onScanDeviceStopped() {
        logger.debug("设备搜索结束，共搜到设备有：" + mDevices.toString());
        Set<String> cachedAddress = getCachedAddress();

        if (mDevices.isEmpty()) {
            logger.error("未找到无线设备！");
            EventBus.getDefault().post(new EventSearchFinish(new ArrayList<>()));
            return;
        }

        if (cachedAddress.isEmpty()) {
            logger.debug("No cached device need connect!");
            EventBus.getDefault().post(new EventSearchFinish(new ArrayList<>(mDevices)));
            return;
        }

        logger.debug("Cached devices is : " + cachedAddress);

        // 2、开启连接
        List<BluetoothInfo> cachedDevices = new ArrayList<>();
        logger.debug("等待设备连接...");
        AtomicInteger atomicInteger = new AtomicInteger(0);
        for (BluetoothInfo bluetooth : mDevices) {
            for (String cachedMac : cachedAddress) {
                if (cachedMac.equals(bluetooth.getDevice().getAddress())) {
                    logger.debug("准备连接设备address is ：" + cachedMac);
                    cachedDevices.add(bluetooth);
                    // 每个设备间隔500ms依次连接
                    mConnectHandler.postDelayed(() -> {
                        connectBluetooth(cachedMac);
                    }, 500 * atomicInteger.getAndIncrement());
                }
            }
        }

        // 3、刷新UI
        if (!isShowAll) {
            // Only the cached hits are shown, which is the case for ConnectActivity's resume
            // search.
            EventBus.getDefault().post(new EventSearchFinish(cachedDevices));
        } else {
            EventBus.getDefault().post(new EventSearchFinish(new ArrayList<>(mDevices)));
        }

        // Example: with three remembered MACs, one found and no services held, 1 differs from 3,
        // so the user is asked to switch all readers on.
        int foundCount = cachedDevices.size() + getConnectServiceNum();
        if (foundCount != cachedAddress.size()) {
            ToastUtils.showLong("请确认刷卡设备全部打开并重启应用！");
        }
    }

    /**
     * Reuses the service already held for this address or creates a new one. This method does not
     * put the new one into mConnectMap.
     */
    public void connectBluetooth(String address) {
        SingleConnectService connectService = mConnectMap.get(address);
        if (connectService == null) {
            connectService = new SingleConnectService(mContext.get());
        }

        connectService.connectBluetooth(address);
    }

    public void checkConnectState() {
        AtomicInteger atomicInteger = new AtomicInteger(0);
        for (SingleConnectService connectService: mConnectMap.values()) {
            // Checks are spaced 500 ms apart, as in speak.
            mConnectHandler.postDelayed(connectService::checkConnectState,
                    500 * atomicInteger.getAndIncrement());
        }
    }

    public int getConnectServiceNum() {
        return mConnectMap.size();
    }

    void remove(String address) {
        mConnectMap.remove(address);
    }

    void addConnectService(String address, SingleConnectService connectService) {
        mConnectMap.put(address, connectService);
    }

    /**
     * 缓存MAC地址集，用于下次自动连接
     */
    public void saveLatestMac() {
        // Stores the keys of the services now held, replacing the whole remembered set.
        PreferenceHelper.putValue("selectedBluetoothSet", mConnectMap.keySet());
    }
}
