/*
 * Lists the BLE card readers found by a scan, lets the user tap one to connect, and moves on to
 * the main screen once readers are connected. onPostCreate sets up BluetoothLeHelper, folds the
 * old single-MAC preference into the MAC set, and records how many MACs are remembered. initData
 * registers for EventBus events and binds bluetoothInfoList to the list view. onResume starts a
 * search, and the helper reports back through EventSearchFinish and EventConnectState. When every
 * remembered reader connects on the first run, the connect-state handler opens the main screen
 * automatically.
 */
package com.quavivex.app.bluetooth.activity;

import app.toast.PreferenceHelper;
import app.toast.ToastUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.bluetooth.R;
import com.quavivex.app.bluetooth.event.EventConnectState;
import com.quavivex.app.bluetooth.event.EventSearchFinish;
import com.quavivex.app.bluetooth.helper.BluetoothLeHelper;
import com.quavivex.app.bluetooth.model.BluetoothInfo;
import com.quavivex.app.common.base.BaseActivity;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectActivity extends BaseActivity {
    final Logger logger = Logger.getLogger(ConnectActivity.class);
    private RecyclerView mBluetoothRV;
    private TextView mSearchResult;
    private Button mNext;
    /**
     * Backing list handed to the adapter. Both event handlers change it in place and then call
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<BluetoothInfo> bluetoothInfoList = new ArrayList<>();
    /**
     * Number of remembered MAC addresses. It is read once in onPostCreate, after the migration,
     * and onEvent compares it with the connected rows to decide the automatic jump.
     */
    private int cachedCount = 0;

    private SimpleAdapter<BluetoothInfo> bluetoothAdapter = null;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_connect);
        toolbar = findViewById(R.id.toolbar);
        mBluetoothRV = findViewById(R.id.rlv_bluetooth);
        mSearchResult = findViewById(R.id.tv_search_result);
        mNext = findViewById(R.id.btn_next);
    }

    @Override
    protected void onPostCreate() {
        // Must run before any other helper call, because it sets the context and scanner that
        // searchBle and connectBluetooth use.
        BluetoothLeHelper.get().initBluetooth(this);
        // 将旧的单个MAC缓存并入MAC集合
        String latestSelectedMac = PreferenceHelper.getString("selectedBluetoothMac", "");
        // Example: if the old key holds one address and the set is empty, the key is removed and
        // the set becomes that one address, so cachedCount below is 1.
        if (!TextUtils.isEmpty(latestSelectedMac)) {
            PreferenceHelper.remove("selectedBluetoothMac");
            Set<String> bluetoothSet = PreferenceHelper.getStringSet("selectedBluetoothSet", new HashSet<>());
            bluetoothSet.add(latestSelectedMac);
            PreferenceHelper.putValue("selectedBluetoothSet", bluetoothSet);
        }

        cachedCount = BluetoothLeHelper.get().getCachedAddress().size();
    }

    @Override
    public void initData() {
        // Unregistered in onDestroy. The helper's search and connect results reach this screen
        // only through these subscriptions.
        EventBus.getDefault().register(this);
        // 初始化RecyclerView
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mBluetoothRV.setLayoutManager(manager);
        mBluetoothRV.setItemAnimator(new DefaultItemAnimator());
        mBluetoothRV.setHasFixedSize(true);
        mBluetoothRV.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        bluetoothAdapter = new SimpleAdapter<BluetoothInfo>(this, bluetoothInfoList) {
            @Override
            protected int getLayoutId() {
                return R.layout.layout_bluetooth_info;
            }

            @Override
            protected void bindItem(CommonViewHolder holder, BluetoothInfo bluetoothInfo, int position) {
                // A row without a device is only logged and left unbound.
                if (bluetoothInfo.getDevice() == null) {
                    logger.error("Bluetooth device is null!");
                    return;
                }

                final String address = bluetoothInfo.getDevice().getAddress();
                holder.setText(R.id.tv_name, bluetoothInfo.getDevice().getName());
                holder.setText(R.id.tv_mac, address);
                holder.setText(R.id.tv_strength, "信号强度：" + bluetoothInfo.getRssi());
                holder.setVisible(R.id.tv_state, bluetoothInfo.isConnected());

                // The address is added to the remembered set before connecting, so it stays
                // remembered even if the connection fails. The progress shown here is closed by
                // the connect-state event.
                holder.itemView.setOnClickListener(view -> {
                    showProgress("正在连接无线，请稍等...");
                    logger.debug("正在连接无线MAC ： " + address);
                    // 0. 缓存已经点击的bluetooth
                    Set<String> bluetoothSet = PreferenceHelper.getStringSet("selectedBluetoothSet", new HashSet<>());
                    bluetoothSet.add(address);
                    logger.debug("无线MAC Set is ： " + bluetoothSet);
                    PreferenceHelper.putValue("selectedBluetoothSet", bluetoothSet);
                    // 1、开始连接蓝牙
                    BluetoothLeHelper.get().connectBluetooth(address);
                });
            }
        };

        mBluetoothRV.setAdapter(bluetoothAdapter);

        // On a phone without BLE the activity finishes at once. Otherwise this progress stays up
        // until a search-finish event closes it.
        if (!BluetoothLeHelper.get().isSupportBluetoothLe()) {
            ToastUtils.showShort("手机不支持无线刷卡，无法使用程序！");
            finish();
        } else {
            showProgress("正在搜索无线设备...");
        }

        mNext.setOnClickListener(v -> {
            // Counts the connection services held by the helper, not the rows marked connected in
            // this list.
            if (BluetoothLeHelper.get().getConnectServiceNum() > 0) {
                gotoMain();
            } else {
                ToastUtils.showShort("请先连接至少一个无线！");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BluetoothLeHelper.get().searchBle(false);
    }

    /**
     * Replaces the remembered set with the addresses of the services now held, so a tapped address
     * without a service is dropped. It then opens the main screen by its intent action and closes
     * this one.
     */
    private void gotoMain() {
        BluetoothLeHelper.get().saveLatestMac();
        startActivity(new Intent("com.quavivex.app.bus.MainActivity"));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_connect, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu search asks for all matching devices rather than cached ones only. True is
        // returned for every item.
        if (item.getItemId() == R.id.menu_search) {
            BluetoothLeHelper.get().searchBle(true);
            showProgress("正在搜索无线设备...");
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventConnectState connectState) {
        logger.debug("receiver connect state event...");

        int connectedCount = 0;

        for (BluetoothInfo bluetoothInfo : bluetoothInfoList) {
            if (bluetoothInfo.getDevice().getAddress().equals(connectState.getAddress())) {
                bluetoothInfo.setConnected(connectState.isConnected());
            }

            if (bluetoothInfo.isConnected()) {
                connectedCount++;
            }
        }

        bluetoothAdapter.notifyDataSetChanged();

        logger.debug("cached mac address count: " + cachedCount);
        logger.debug("connected mac address count: " + connectedCount);

        // Example: with cachedCount 2, the first success event gives connectedCount 1 and shows
        // the toast. The second gives 2, clears the flag and jumps, skipping the toast and
        // closeProgress. A cachedCount of 0 never jumps.
        if (BluetoothLeHelper.isFirstConnect) {
            if (cachedCount != 0 && connectedCount == cachedCount) {
                BluetoothLeHelper.isFirstConnect = false;
                gotoMain();
                return;
            }
        }

        ToastUtils.showShort(connectState.isConnected() ? "无线连接成功！" : "无线连接失败！");
        closeProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSearchFinish searchFinish) {
        logger.debug("receiver search bluetooth finish event...");

        List<BluetoothInfo> bluetoothInfos = searchFinish.getDevices();
        if (bluetoothInfos == null || bluetoothInfos.isEmpty()) {
            ToastUtils.showShort("请开启校车刷卡器，否则无法使用");
        } else {
            mSearchResult.setText("查找到以下设备，请点击连接");
            bluetoothInfoList.removeAll(bluetoothInfos);
            bluetoothInfoList.addAll(bluetoothInfos);
        }
        bluetoothAdapter.notifyDataSetChanged();
        closeProgress();
    }

}
