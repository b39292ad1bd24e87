/*
 * Runs the main screen of a school bus attendant app. The driver picks routes, and the screen
 * downloads those routes' children and stations into the local ObjectBox store. Card swipes that
 * arrive through EventBus then move each child between on-bus, at-school and at-home according to
 * the chosen bus mode. showPathBaby rebuilds three things from the stored children: the per-state
 * counts, the set of stop points (mPathPoints), and the stop-to-children map (mBabyMap) that
 * drives both the map markers and the location handler. Location events upload the position on the
 * first fix and on every sixth fix after that, and announce a stop when the bus comes within a
 * speed-scaled radius of it. A route must be chosen (switchPath, then requestPathBaby) before
 * swipes, student lists or station details work, and each accepted swipe is stored as a
 * SwipeHistory and passed to SwipeHelper for upload.
 */
package com.quavivex.app.bus.activity;

import app.db.DbHelper;
import app.toast.AppInfoUtils;
import app.toast.DateUtils;
import app.toast.PreferenceHelper;
import app.toast.ThreadPoolUtils;
import app.toast.ToastUtils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.google.android.material.navigation.NavigationView;
import com.dk.bleNfc.DeviceManager;
import com.quavivex.app.bluetooth.activity.ConnectActivity;
import com.quavivex.app.bluetooth.event.EventConnectState;
import com.quavivex.app.bluetooth.event.EventSwipeCard;
import com.quavivex.app.bluetooth.helper.BluetoothLeHelper;
import com.quavivex.app.bluetooth.view.AdjustVolumeDialog;
import com.quavivex.app.bus.App;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.BusModeAdapter;
import com.quavivex.app.bus.adapter.HeadAdapter;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusMode;
import com.quavivex.app.bus.data.bean.PathBabyResult;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Baby_;
import com.quavivex.app.bus.database.entity.Notice;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.event.EventLocation;
import com.quavivex.app.bus.helper.SwipeHelper;
import com.quavivex.app.bus.http.BaseObserver;
import com.quavivex.app.bus.http.HttpHelper;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.service.LocationService;
import com.quavivex.app.bus.view.BabyDialog;
import com.quavivex.app.common.view.CircleImageView;
import com.quavivex.app.common.view.FocusTextView;
import com.quavivex.http.Result;
import com.quavivex.http.RetrofitClient;
import com.squareup.picasso.Picasso;

import io.objectbox.query.QueryBuilder.StringOrder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.RequestBody;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main2Activity extends BaseMapActivity implements NavigationView.OnNavigationItemSelectedListener {

    final Logger logger = Logger.getLogger(Main2Activity.class);

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.nav_view)
    NavigationView mNavView;
    @BindView(R.id.tv_bus_mode)
    Button mBusModeName;
    /* 显示路线信息 */
    @BindView(R.id.tv_path)
    FocusTextView mPath;
    /* 待上车学生 */
    @BindView(R.id.rlv_baby)
    RecyclerView mBabyListView;
    @BindView(R.id.on_bus_count)
    TextView mOnBus;
    @BindView(R.id.at_school_count)
    TextView mAtSchool;
    @BindView(R.id.at_home_count)
    TextView mAtHome;
    @BindView(R.id.iv_baby_swipe)
    CircleImageView mSwipeBaby;
    /* 校车模式选择框 */
    private ListPopupWindow mBusModeWindow;

    /* 上次返回键的时间 */
    private long mLastExistTime = 0L;
    /* 刷卡时如果不能下车弹出的对话框 */
    @Nullable
    private BabyDialog mBabyDialog = null;
    /* 待上车学生列表 */
    private List<Baby> mWaitBabyList = new ArrayList<>();
    /* 当前上下车点位置 */
    private LatLng mOnOffLocation = INVALID_LOCATION;
    /* 更新学生下车站点 */
    private LatLng mNewUpdateLocation = INVALID_LOCATION;
    /** 在上下车点容差内的定位次数，初始为-1 */
    private int mLocationCount = -1;
    /** 定位上传计数，超过5次后上传一次定位数据 */
    private int mUploadLocationCount = -1;
    /* 当前校车模式 */
    private BusMode mBusMode = BusMode.ON_BUS;
    /* 待上车学生头像适配器 */
    private HeadAdapter mHeadAdapter;
    /* 首次进入 */
    private boolean isFirstEntry = true;
    /* 路线上下车点列表 */
    private HashSet<LatLng> mPathPoints = new HashSet<>();
    /* 路线站点数据 */
    private List<Station> mPathStations = new ArrayList<>();

    @Override
    public void initViews() {
        // The layout must be inflated before ButterKnife.bind, because binding looks up every
        // @BindView id in the inflated view tree; toolbar and mMapView are filled here for the map
        // and drawer setup that follows.
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        mMapView = findViewById(R.id.map);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void initData() {
        // Registers for swipe, location and connection events first, then starts swipe-history
        // upload and location updates, so fixes begin arriving while the route list is still
        // loading.
        EventBus.getDefault().register(this);
        SwipeHelper.get().startUpload();
        LocationService.get().initLocation(this);
        LocationService.get().start();

        // Restores the last mode saved by the mode popup, which always writes BusMode.name(), so
        // valueOf gets a constant name; on a first run the default "ON_BUS" applies.
        mBusMode = BusMode.valueOf(PreferenceHelper.getString("busMode", "ON_BUS"));
        mBusModeName.setText(mBusMode.getModeName());
        // App.onBus is 1 only in ON_BUS and 0 in both drop-off modes; swipes are refused while it
        // is -1, and saveHistory records it as the heading.
        App.onBus = mBusMode == BusMode.ON_BUS ? 1 : 0;

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        mNavView.setNavigationItemSelectedListener(this);
        mBabyListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBabyListView.setItemAnimator(new DefaultItemAnimator());
        mBabyListView.setHasFixedSize(true);
        // The adapter is given the mWaitBabyList instance itself, which the location handler
        // clears and refills in place, so notifyDataSetChanged is enough to show the new heads.
        mHeadAdapter = new HeadAdapter(this, mWaitBabyList);
        mBabyListView.setAdapter(mHeadAdapter);

        // Fetching routes reopens the route chooser once any are stored; the notice templates are
        // fetched independently and only replace the stored Notice rows.
        requestPaths();
        requestNoticeTemplates();
    }

    private void createBusModeList() {
        // Built lazily on the first tap of the mode button and reused after that; width and
        // offsets are in pixels.
        mBusModeWindow = new ListPopupWindow(this);
        mBusModeWindow.setWidth(240);
        mBusModeWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        mBusModeWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
        mBusModeWindow.setModal(true);
        mBusModeWindow.setVerticalOffset(16);
        mBusModeWindow.setHorizontalOffset(0);

        List<BusMode> busModeList = Arrays.asList(BusMode.ON_BUS, BusMode.SCHOOL_OFF_BUS, BusMode.HOME_OFF_BUS);
        BusModeAdapter busModeAdapter = new BusModeAdapter(this, busModeList);
        mBusModeWindow.setAdapter(busModeAdapter);
        mBusModeWindow.setOnItemClickListener((parent, view, position, id) -> {
            // Positions follow the order of busModeList above, so the two must change together;
            // any other position falls back to ON_BUS.
            switch (position) {
                case 0:
                    mBusMode = BusMode.ON_BUS;
                    break;
                case 1:
                    mBusMode = BusMode.SCHOOL_OFF_BUS;
                    break;
                case 2:
                    mBusMode = BusMode.HOME_OFF_BUS;
                    break;
                default:
                    mBusMode = BusMode.ON_BUS;
                    break;
            }
            App.onBus = mBusMode == BusMode.ON_BUS ? 1 : 0;
            mBusModeName.setText(mBusMode.getModeName());
            PreferenceHelper.putValue("busMode", mBusMode.name());
            BluetoothLeHelper.get().speak(mBusMode.getModeName());
            // mBabyMap depends on the mode (waiting-at-home children when boarding, on-bus
            // children when dropping off at home), so the markers and stop lists are rebuilt right
            // after the mode changes.
            showPathBaby();
            mBusModeWindow.dismiss();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on a pool thread, and the delayed mode announcement is posted to handler so it is
        // spoken after the connection check.
        ThreadPoolUtils.execute(() -> {
            BluetoothLeHelper.get().checkConnectState();
            // On the first entry the mode is announced after 5000 ms, so it follows the
            // volume-and-connection message spoken just below; on later resumes it comes after 500
            // ms.
            handler.postDelayed(() -> {
                BluetoothLeHelper.get().speak("当前模式：" + mBusMode.getModeName());
            }, isFirstEntry ? 5000 : 500);
            // Only the first resume speaks the connection message with the saved volume prefix;
            // volumeValue defaults to 1 until adjustVolume stores one.
            if (isFirstEntry) {
                int volumeValue = PreferenceHelper.getInt("volumeValue", 1);
                logger.debug("当前音量为：" + volumeValue);
                BluetoothLeHelper.get().speak("[v" + volumeValue + "]无线连接成功，请选择线路！)");
                isFirstEntry = false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the switch-route item has an action, but every item is reported as handled.
        if (item.getItemId() == R.id.menu_switch_path) {
            switchPath();
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Syncing routes goes through requestPaths, which replaces all stored paths and then
        // reopens the chooser.
        if (id == R.id.nav_sync_path) {
            requestPaths();
        } else if (id == R.id.nav_logout) {
            // Logging out clears the stored token and finishes this screen, and onDestroy then
            // stops location and disconnects all Bluetooth devices.
            PreferenceHelper.putValue("token", "");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (id == R.id.nav_upload) {
            startActivity(new Intent(this, UploadActivity.class));
        } else if (id == R.id.nav_adjust_volume) {
            adjustVolume();
        } else if (id == R.id.nav_offline_map) {
            downloadOfflineMap();
        }

        // The drawer closes after any item, including ones that open another screen.
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before stopping location and Bluetooth, so no swipe or
        // location event reaches a screen whose services are being released.
        EventBus.getDefault().unregister(this);
        SwipeHelper.get().stopUpload();
        LocationService.get().stop();
        LocationService.get().release();
        BluetoothLeHelper.get().disconnectAll();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            // Exits only if the second back press comes within 2000 ms of the first; for example,
            // presses at t and t+1500 exit, while a press at t+2500 shows the toast again and
            // restarts the window.
            if (System.currentTimeMillis() - mLastExistTime > 2000) {
                mLastExistTime = System.currentTimeMillis();
                ToastUtils.showShort("再按一次退出应用");
            } else {
                super.onBackPressed();
            }
        }
    }

    @OnClick ({R.id.ll_on_bus, R.id.ll_at_school, R.id.ll_at_home})
    public void toStudentList(View view) {
        // Without a selected route the student list cannot be scoped, so the route chooser opens
        // instead.
        if (mSelectedPaths == null || mSelectedPaths.isEmpty()) {
            ToastUtils.showShort("请先选择线路...");
            BluetoothLeHelper.get().speak("请先选择线路...");
            switchPath();
            return;
        }
        Intent intent = new Intent(this, StudentListActivity.class);
        switch (view.getId()) {
            case R.id.ll_on_bus:
                intent.putExtra("babyState", BabyState.ON_BUS);
                break;
            case R.id.ll_at_school:
                intent.putExtra("babyState", BabyState.AT_SCHOOL);
                break;
            case R.id.ll_at_home:
                intent.putExtra("babyState", BabyState.AT_HOME);
                break;
            default:
                break;
        }
        // The school id comes from the first selected route only, even when several routes are
        // selected.
        intent.putExtra("schoolId", mSelectedPaths.get(0).getSchoolId());
        startActivity(intent);
    }

    @OnClick(R.id.btn_refresh_path)
    public void refreshPath(View v) {
        requestPathBaby();
    }

    @OnClick(R.id.tv_bus_mode)
    public void busMode(View v) {
        if (mBusModeWindow == null) {
            createBusModeList();
        }
        mBusModeWindow.setDropDownGravity(Gravity.START);
        mBusModeWindow.setAnchorView(v);
        mBusModeWindow.show();
    }

    @OnClick (R.id.fab)
    public void showStationDetail(View view) {
        if (mSelectedPaths == null || mSelectedPaths.isEmpty()) {
            ToastUtils.showShort("请先选择线路");
            return;
        }

        // Collects the id of every selected route into a long array passed under the "pathId"
        // extra, so the station screen can show all chosen routes.
        int size = mSelectedPaths.size();
        long[] pathIds = new long[size];
        for (int i = 0; i < size; i++) {
            pathIds[i] = mSelectedPaths.get(i).getId();
        }
        Intent intent = new Intent(this, StationInfoActivity.class);
        intent.putExtra("pathId", pathIds);
        startActivity(intent);
    }

    /**
     * Null until the first route choice is confirmed; after that it holds the confirmed routes
     * (possibly empty), narrowed by requestPaths to the routes the server still returns.
     */
    List<Path> mSelectedPaths = null;
    /**
     * 选择线路
     */
    final void switchPath() {
        // Loads all stored paths and shows them as a multi-choice dialog; mPathList is kept in a
        // field so the dialog's item index maps back to the same Path.
        mPathList = DbHelper.getInstance().getBox(Path.class).getAll();
        // With no stored paths the server is asked instead. A successful refresh that stores paths
        // calls this method again.
        if (mPathList.isEmpty()) {
            logger.debug("线路列表为空...");
            requestPaths();
            return;
        }
        List<String> pathNames = new ArrayList<>();
        for (Path path : mPathList) {
            pathNames.add(path.getName());
        }
        String[] paths = pathNames.toArray(new String[0]);

        // Starts empty on every opening because the dialog is given no pre-checked items, so the
        // previous selection must be ticked again.
        final List<Path> selectedPaths = new ArrayList<>();
        new AlertDialog.Builder(this)
                .setMultiChoiceItems(paths, null, (dialog, which, isChecked) -> {
                    // Ticking adds the Path at that index and unticking removes it, so the list
                    // holds exactly the ticked routes when the dialog closes.
                    if (isChecked) {
                        selectedPaths.add(mPathList.get(which));
                    } else {
                        selectedPaths.remove(mPathList.get(which));
                    }
                })
                .setTitle("请选择线路")
                .setPositiveButton("确定", (dialog, which) -> {
                    mPath.setText(selectedPaths.toString());
                    // Clearing the current location makes swipes report a location failure until
                    // the next valid fix arrives.
                    mCurrentLocation = INVALID_LOCATION;
                    // Copied so later ticks in a reopened dialog do not change the confirmed
                    // selection; confirming with nothing ticked leaves it empty, and
                    // requestPathBaby then asks for a route.
                    mSelectedPaths = new ArrayList<>(selectedPaths);
                    requestPathBaby();
                }).setNegativeButton("取消", null)
                .show();
    }

    private void adjustVolume() {
        // The chosen volume is saved for the next first-entry announcement and is played back at
        // once with a test sound.
        AdjustVolumeDialog adjustVolumeDialog = new AdjustVolumeDialog(this);
        adjustVolumeDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                "确定",
                (dialog, which) -> {
                    int volumeValue = ((AdjustVolumeDialog) dialog).getLastValue();
                    logger.debug("volumeValue = " + volumeValue);
                    PreferenceHelper.putValue("volumeValue", volumeValue);
                    BluetoothLeHelper.get().speak("[v" + volumeValue + "][soundb]");
                });
        adjustVolumeDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "取消",
                (dialog, which) -> {});
        adjustVolumeDialog.show();
    }

    private void downloadOfflineMap() {
        Intent intent = new Intent(this, OfflineMapActivity.class);
        startActivity(intent);
    }

    public void showPathBaby() {
        List<Baby> onBusList = babiesIn(BabyState.ON_BUS);
        List<Baby> atSchoolList = babiesIn(BabyState.AT_SCHOOL);
        List<Baby> atHomeList = babiesIn(BabyState.AT_HOME);
        mOnBus.setText(String.valueOf(onBusList.size()));
        mAtSchool.setText(String.valueOf(atSchoolList.size()));
        mAtHome.setText(String.valueOf(atHomeList.size()));
        // Both collections are rebuilt from scratch on every call, so children who changed state
        // drop out of the stops and markers.
        mBabyMap.clear();
        mPathPoints.clear();

        // At-school children only add their stops to mPathPoints; in no mode does a child at
        // school have a waiting list at a stop.
        for (Baby baby : atSchoolList) {
            if (baby == null) {
                logger.error("at school baby is null!");
                continue;
            }
            // posX holds latitude and posY longitude, matching how positions are uploaded.
            LatLng latLng = new LatLng(baby.getPosX(), baby.getPosY());
            if (!INVALID_LOCATION.equals(latLng)) {
                mPathPoints.add(latLng);
            }
        }

        for (Baby baby : atHomeList) {
            if (baby == null) {
                logger.error("at home baby is null!");
                continue;
            }
            LatLng latLng = new LatLng(baby.getPosX(), baby.getPosY());
            if (!INVALID_LOCATION.equals(latLng)) {
                mPathPoints.add(latLng);
                // In ON_BUS mode a child at home is someone waiting to board, so they are grouped
                // under their stop; children sharing the exact same coordinates share one entry.
                if (mBusMode == BusMode.ON_BUS) {
                    ArrayList<Baby> babyList = mBabyMap.get(latLng);
                    if (babyList == null) {
                        babyList = new ArrayList<>();
                        mBabyMap.put(latLng, babyList);
                    }
                    babyList.add(baby);
                }
            }
        }

        for (Baby baby : onBusList) {
            if (baby == null) {
                logger.error("on bus baby is null!");
                continue;
            }
            LatLng latLng = new LatLng(baby.getPosX(), baby.getPosY());
            if (!INVALID_LOCATION.equals(latLng)) {
                mPathPoints.add(latLng);
                // In HOME_OFF_BUS mode the on-bus children are grouped by their home stop so the
                // location handler can list who gets off there; SCHOOL_OFF_BUS groups nobody, so
                // no markers appear.
                if (mBusMode == BusMode.HOME_OFF_BUS) {
                    ArrayList<Baby> babyList = mBabyMap.get(latLng);
                    if (babyList == null) {
                        babyList = new ArrayList<>();
                        mBabyMap.put(latLng, babyList);
                    }
                    babyList.add(baby);
                }
            }
        }
        logger.debug("baby map is: " + mBabyMap.toString());

        // The whole map is cleared, and one marker is then added per stop that has waiting or
        // alighting children.
        mAMap.clear();
        Set<LatLng> latLngSet = mBabyMap.keySet();
        for (LatLng latLng : latLngSet) {
            mAMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.location_marker))));
        }
    }

    /**
     * Indexed in the same order as the names given to the route dialog.
     */
    private List<Path> mPathList = new ArrayList<>();

    private static List<Baby> babiesIn(BabyState state) {
        // Queries every stored Baby whose status equals the state's status value, across all
        // stored children.
        return DbHelper.getInstance().getBox(Baby.class).query().equal(Baby_.status, state.status).build().find();
    }
    /**
     * Read once when the activity instance is created; the station, notice and location-upload
     * requests read the preference again instead.
     */
    private final String token = PreferenceHelper.getString("token", "");
    /**
     * Six decimal places for coordinates, e.g. 31.23041678 becomes "31.230417"; the "#" means a
     * value below 1 has no leading zero, so 0.5 becomes ".500000".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.000000");
    /**
     * The last valid fix, kept for its speed; the location handler sets it to null when a null fix
     * arrives, and swipes are then refused.
     */
    private AMapLocation mCurrentMapLocation;

    /**
     * 获取路线列表数据
     */
    private void requestPaths() {
        // Sends the token, client name and app version, and shows a progress dialog until the
        // response arrives.
        Map<String, String> paras = new HashMap<>();
        paras.put("token", token);
        paras.put("client", "School Bus");
        String versionName = AppInfoUtils.getCurrentAppInfo().versionName;
        paras.put("ver", versionName);
        showProgress("正在加载路线列表...");
        HttpHelper.get()
                .paths(paras)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Result result) {
                        ToastUtils.showShort("获取路线列表成功！");
                        List<Path> paths = JSON.parseArray(result.getData(), Path.class);
                        // The stored routes are fully replaced by the server list, so a route
                        // deleted on the server disappears locally.
                        DbHelper.getInstance().getBox(Path.class).removeAll();
                        DbHelper.getInstance().getBox(Path.class).put(paths);
                        logger.debug("path list : " + paths);
                        // A previous selection is narrowed to the routes present in the new list,
                        // so swipes and history keep referring only to existing routes.
                        if (mSelectedPaths != null) {
                            paths.retainAll(mSelectedPaths);
                            logger.debug("path list : " + paths);
                            mSelectedPaths = new ArrayList<>(paths);
                        }
                        // Results arrive on an io thread, so closing the progress dialog and
                        // reopening the chooser are posted to the UI thread.
                        runOnUiThread(() -> {
                            closeProgress();
                            // After a refresh that stored paths the path chooser is reopened.
                            if (!DbHelper.getInstance().getBox(Path.class).isEmpty()) {
                                switchPath();
                            }
                        });
                    }
                });
    }

    /**
     * 获取该线路的最新学生名单
     */
    private void requestPathBaby() {
        if (mSelectedPaths == null || mSelectedPaths.isEmpty()) {
            logger.error("no selected paths...");
            ToastUtils.showLong("请先选择线路！");
            return;
        }

        // Joins the ids with a trailing comma that is cut below; for ids 3 and 7 the builder holds
        // "3,7," and pid becomes "3,7"; the guard above ensures at least one id.
        StringBuilder sb = new StringBuilder("");
        for (Path path : mSelectedPaths) {
            sb.append(path.getId()).append(",");
        }

        Map<String, String> paras = new HashMap<>();
        paras.put("token", token);
        paras.put("pid", sb.substring(0, sb.length() - 1));
        paras.put("client", "School Bus");
        String versionName = AppInfoUtils.getCurrentAppInfo().versionName;
        paras.put("ver", versionName);
        showProgress("正在加载路线学生列表...");
        HttpHelper.get()
                .babys(paras)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Result result) {
                        ToastUtils.showShort("加载路线学生列表成功！");
                        // The stored children become the chosen paths' latest list.
                        PathBabyResult babies = JSON.parseObject(result.getData(), PathBabyResult.class);
                        BusDataRepository.getInstance().saveClassesAndBabies(babies.clazzList, babies.babyList, false);
                        // Stations are requested once the children are stored, so each links them.
                        requestPathStations();
                        // The UI refresh runs right after the station requests are started,
                        // without waiting for them to finish.
                        runOnUiThread(() -> {
                            closeProgress();
                            showPathBaby();
                        });
                    }
                });
    }

    private void requestPathStations() {
        // Issues one station request per selected route; the responses may complete in any order.
        String token = PreferenceHelper.getString("token", "");
        String versionName = AppInfoUtils.getCurrentAppInfo().versionName;
        // A fresh list drops stations from the previous selection; a copy-on-write list lets
        // io-thread responses add to it while the main thread's location handler iterates it.
        mPathStations = new CopyOnWriteArrayList<>();
        for (final Path path : mSelectedPaths) {
            HttpHelper.get()
                    .getPathStations(token, versionName, "School Bus", path.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new BaseObserver() {
                        @Override
                        protected void onSuccess(Result result) {
                            logger.debug("get path stations success!");
                            // Each response adds that path's stations to mPathStations, so with
                            // several paths selected the list holds all of them.
                            List<Station> list = JSON.parseArray(result.getData(), Station.class);
                            logger.debug("stations is " + list.size());
                            for (Station station : list) {
                                // Stations are tagged with their route id before being saved, so
                                // saveStations can store them per route.
                                station.setPathId(path.getId());
                            }
                            BusDataRepository.getInstance().saveStations(list, path.getId());
                            mPathStations.addAll(list);
                        }
                    });
        }
    }

    private void requestNoticeTemplates() {
        String token = PreferenceHelper.getString("token", "");
        // On success all stored Notice rows are replaced by the parsed list; parsing errors are
        // caught and only logged.
        HttpHelper.get()
                .getNoticeTemplates(token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Result result) {
                        try {
                            logger.debug("get notice templates success!");
                            // Parsing runs before removeAll, so malformed JSON leaves the stored
                            // templates untouched.
                            List<Notice> notices = JSON.parseArray(result.getData(), Notice.class);
                            DbHelper.getInstance().getBox(Notice.class).removeAll();
                            DbHelper.getInstance().getBox(Notice.class).put(notices);
                        } catch (Exception e) {
                            logger.error("parser notice templates json error : ", e);
                        }
                    }
                });
    }

    /**
     * 更新学生下车站点
     * @param baby 需要更新的学生对象
     * @param latLng 新站点位置
     */
    private void updateBabyLocation(Baby baby, LatLng latLng) {
        // Sends the new stop as six-decimal strings together with the child's id and token; the
        // observer runs on the main thread, so its callbacks touch the UI directly.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        jsonObject.put("baby_id", baby.getId());
        jsonObject.put("pos_x", decimalFormat.format(latLng.latitude));
        jsonObject.put("pos_y", decimalFormat.format(latLng.longitude));
        showProgress("正在更新" + baby.getName() + "的位置...");
        HttpHelper.get()
                .updateBabyLocation(RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, jsonObject.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Result result) {
                        // On success the local record stores the same rounded coordinates that
                        // were sent, so local and server positions match.
                        closeProgress();
                        ToastUtils.showShort("更新" + baby.getName() + "位置成功！");
                        baby.setPosX(Double.parseDouble(decimalFormat.format(latLng.latitude)));
                        baby.setPosY(Double.parseDouble(decimalFormat.format(latLng.longitude)));
                        DbHelper.getInstance().getBox(Baby.class).put(baby);
                        showPathBaby();
                        // The update is also logged as an at-home swipe (status 0) at the current
                        // location, then the prompt dialog is closed.
                        saveHistory(0, baby);
                        if (mBabyDialog != null) {
                            mBabyDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onCodeError(Result result) throws Exception {
                        // On a code error or failure the child's local position stays unchanged
                        // and the dialog stays open, so the update can be retried.
                        super.onCodeError(result);
                        closeProgress();
                        ToastUtils.showShort("更新" + baby.getName() + "位置失败，请重试！");
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkErr) throws Exception {
                        super.onFailure(e, isNetWorkErr);
                        closeProgress();
                        // Network failures get a separate message from server-side failures.
                        if (isNetWorkErr) {
                            ToastUtils.showShort("请求失败，请检查网络连接！");
                        } else {
                            ToastUtils.showShort("更新" + baby.getName() + "位置失败，请重试！");
                        }
                    }
                });
    }

    /**
     * 刷卡
     * @param event 刷卡事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSwipeCard event) {

        // Handles a card swipe on the main thread. The swipe is rejected with a spoken message, in
        // this order, when no route is selected, no fix is held, the card matches no stored child,
        // the current location is invalid, or the trip state is unknown; only then is the child's
        // state changed.
        DeviceManager deviceManager = event.getDeviceManager();
        if (mSelectedPaths == null || mSelectedPaths.isEmpty()) {
            logger.debug("请先选择行车线路");
            BluetoothLeHelper.get().speak(deviceManager, "请先选择行车线路");
            switchPath();
            return;
        }

        // A swipe needs a fix both for the drop-off distance check and for the position saved in
        // the swipe history.
        if (mCurrentMapLocation == null) {
            logger.debug("定位失败，请稍后再刷卡。");
            BluetoothLeHelper.get().speak(deviceManager, "定位失败，请稍后再刷卡。");
            return;
        }

        final String card = event.getCardNumber();
        // A card may match either the regular card or the shuttle card. findUnique() throws
        // if more than one baby matches.
        Baby baby = DbHelper.getInstance()
                .getBox(Baby.class)
                .query()
                .equal(Baby_.card, card, StringOrder.CASE_SENSITIVE)
                .or()
                .equal(Baby_.shuttleCard, card, StringOrder.CASE_SENSITIVE)
                .build()
                .findUnique();
        // Only children stored for the selected routes are in the box, so a card from another
        // route finds nothing.
        if (baby == null) {
            logger.debug("本线路该卡片无效");
            BluetoothLeHelper.get().speak(deviceManager, "本线路该卡片无效");
            return;
        }

        if (INVALID_LOCATION.equals(mCurrentLocation)) {
            logger.debug("手机定位失败！");
            BluetoothLeHelper.get().speak(deviceManager, "手机定位失败！");
            return;
        }

        // The status is stored in the history: 1 means boarded, 2 means at school, 0 means at
        // home.
        int status; // 1上车，2到校，0到家
        // App.onBus is set to 1 or 0 from the mode in initData and in the mode popup, so this
        // refusal applies only while it still holds -1.
        if (App.onBus == -1) {
            logger.debug("当前出车状态未知");
            BluetoothLeHelper.get().speak(deviceManager, "当前出车状态未知");
            return;
        }

        // Each branch sets the baby's one state: on the bus, at school or at home.
        if (mBusMode == BusMode.ON_BUS) {
            // Boarding needs no position check; the child is marked on the bus and saved at once.
            status = 1;
            baby.status = BabyState.ON_BUS.status;
            DbHelper.getInstance().getBox(Baby.class).put(baby);
        } else {
            logger.debug("mCurrentMapLocation speed is: " + mCurrentMapLocation.getSpeed());
            if (mCurrentMapLocation.getSpeed() > 5.0f) {
                logger.debug("校车正在行驶中，不能刷卡下车...");
            }
            // School drop-off also needs no distance check, because every child leaves at the same
            // place.
            if (mBusMode == BusMode.SCHOOL_OFF_BUS) {
                status = 2;
                baby.status = BabyState.AT_SCHOOL.status;
                DbHelper.getInstance().getBox(Baby.class).put(baby);
            } else {
                // Straight-line distance in metres between the bus and the child's stored home
                // stop.
                float distance = AMapUtils.calculateLineDistance(
                        mCurrentLocation, new LatLng(baby.getPosX(), baby.getPosY()));
                // A stop 100 m or more away triggers the update prompt, unless a stored coordinate
                // is zero; for example, 250 m prompts and 80 m does not. The child is still marked
                // at home either way.
                if (distance >= 100 &&
                        baby.getPosX() != 0 && baby.getPosY() != 0) {
                    logger.debug("该站点不能下车:" + distance);
                    BluetoothLeHelper.get().speak(deviceManager, "该站点不能下车，是否更新下车点?");

                    // The offered location is the stop the bus is currently within range of, or
                    // the raw current location when no stop is in range.
                    LatLng latLng;
                    if (INVALID_LOCATION.equals(mOnOffLocation)) { // 如果mOnOffLocation无效就用当前位置
                        latLng = mCurrentLocation.clone();
                    } else {
                        latLng = mOnOffLocation;
                    }

                    // The pending new stop changes only when the candidate is more than 100 m from
                    // it, so repeated swipes at about the same place offer the same location.
                    if (AMapUtils.calculateLineDistance(mNewUpdateLocation, latLng) > 100) {
                        mNewUpdateLocation = latLng.clone();
                    }

                    logger.debug("上下车点信息：" + "latLng = " + latLng + " & newUpdateLocation = " + mNewUpdateLocation);
                    // Any earlier prompt is dismissed so that only the latest child's dialog is
                    // shown, and updateBabyLocation closes the one in this field.
                    if (mBabyDialog != null) {
                        mBabyDialog.dismiss();
                        mBabyDialog = null;
                    }
                    mBabyDialog = new BabyDialog(this, baby);
                    mBabyDialog.setTitle("提示");
                    mBabyDialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            "更新", (dialog, which) -> updateBabyLocation(baby, mNewUpdateLocation));
                    mBabyDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                            (dialog, which) -> {});
                    mBabyDialog.show();
                }
                // Marks the child at home whether or not the prompt is answered; the prompt only
                // changes the stored stop.
                status = 0;
                baby.status = BabyState.AT_HOME.status;
                DbHelper.getInstance().getBox(Baby.class).put(baby);
            }
        }

        logger.debug("更新待上车列表...");
        // Removes the child from the heads currently shown for this stop and hides the strip once
        // the last one has swiped.
        mWaitBabyList.remove(baby);
        mHeadAdapter.notifyDataSetChanged();
        if (mWaitBabyList.isEmpty()) {
            mBabyListView.setVisibility(View.GONE);
        }

        // Announces the class name and child name, followed by boarding or alighting according to
        // the mode.
        BluetoothLeHelper.get().speak(deviceManager, baby.getClazzBean().getName() + baby.getName() +
                (mBusMode == BusMode.ON_BUS ? "上车" : "下车"));

        showSwipeBabyImage(baby);
        showPathBaby();
        // Runs after the state change is saved, so the history and the refreshed counts reflect
        // the new status.
        saveHistory(status, baby);
    }

    /**
     * 定位更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLocation event) {
        // Handles each location fix on the main thread: it updates the current position, throttles
        // uploads, and either stays with the current stop or searches mPathPoints for a stop
        // within range.
        AMapLocation loc = event.getLocation();
        if (loc != null) {
            // Set before the validity check, so an invalid fix also leaves mCurrentLocation
            // invalid and blocks swipes.
            mCurrentLocation = new LatLng(loc.getLatitude(), loc.getLongitude());
            if (INVALID_LOCATION.equals(mCurrentLocation)) {
                logger.debug("当前定位无效...");
                return;
            }
            mCurrentMapLocation = loc;
            // Uploads on the first valid fix (counter -1) and then whenever the counter exceeds 5:
            // after an upload it becomes 1, reaches 6 five fixes later, and the seventh fix
            // uploads again, so fixes 1, 7, 13 and so on are sent.
            if (mUploadLocationCount > 5 || mUploadLocationCount == -1) {
                uploadLocation(loc);
                mUploadLocationCount = 0;
            }
            mUploadLocationCount ++;
            // The range grows with speed in metres per second; at 4 m/s it is 100 + 4 × 7.5 = 130
            // m.
            float maxDistance = 100.0f;
            if (mCurrentMapLocation != null) {
                maxDistance += mCurrentMapLocation.getSpeed() * 7.5f;
            }
            // 判断当前坐标是否在该点的容差内，如果是继续该下车点提示；不是则重新查找附近站点，并初始化容差值，隐藏列表
            if (!INVALID_LOCATION.equals(mOnOffLocation) &&
                    AMapUtils.calculateLineDistance(mOnOffLocation, mCurrentLocation) < maxDistance) {
                // 如果该下车点有学生
                mLocationCount ++;
                // The counter starts at -1 when a stop is found, so the next three fixes still in
                // range (counts 0, 1, 2) each beep, and later fixes stay silent, provided the stop
                // has children in mBabyMap.
                if (mLocationCount >= 0 && mLocationCount < 3 && mBabyMap.keySet().contains(mOnOffLocation)) {
                    logger.debug("nearby baby is not empty, soundb...");
                    BluetoothLeHelper.get().speak("[soundb]");
                }
                return;
            }

            // Outside the old stop's range, the stop and its counter are reset and the heads are
            // hidden before the search.
            mOnOffLocation = INVALID_LOCATION;
            mLocationCount = -1;
            mBabyListView.setVisibility(View.GONE);
            // Takes the first stop within range in set iteration order, which need not be the
            // nearest one.
            for (LatLng latLng : mPathPoints) {
                if (AMapUtils.calculateLineDistance(latLng, mCurrentLocation) < maxDistance) {
                    mOnOffLocation = latLng;
                    logger.debug("当前下车点为：mOnOffLocation = " + mOnOffLocation);
                    List<Baby> babies = mBabyMap.get(latLng);
                    // A stop with no waiting or alighting children is still kept as the current
                    // stop, so later fixes near it skip the search.
                    if (babies == null || babies.isEmpty()) {
                        logger.debug("学生已全部" + (DateUtils.isAm() ? "上车" : "下车"));
                        return;
                    }
                    boolean stationAnnounced = false;
                    // A station is named only when its coordinates exactly equal the stop's;
                    // otherwise a sound plays instead.
                    for (Station station : mPathStations) {
                        if (station.getPosX() == latLng.latitude &&
                                station.getPosY() == latLng.longitude) {
                            BluetoothLeHelper.get().speak(station.getTitle() + "站到了");
                            stationAnnounced = true;
                            break;
                        }
                    }
                    if (!stationAnnounced) {
                        BluetoothLeHelper.get().speak("[soundb]");
                    }
                    logger.debug("显示附近学生: " + babies.size());
                    // Refills the list the head adapter holds, in place, with this stop's
                    // children.
                    mWaitBabyList.clear();
                    mWaitBabyList.addAll(mBabyMap.get(latLng));
                    mBabyListView.setVisibility(View.VISIBLE);
                    mHeadAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            // A null fix clears the held fix so swipes are refused until a valid one arrives;
            // mCurrentLocation keeps its last value.
            mCurrentMapLocation = null;
            logger.error("定位失败，loc is null");
        }
    }

    /**
     * 上传定位信息
     */
    private void uploadLocation(AMapLocation location) {
        // Sends position (six decimals), bearing, speed and a time in seconds since the epoch.
        String token = PreferenceHelper.getString("token", "");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        jsonObject.put("pos_x", decimalFormat.format(location.getLatitude()));
        jsonObject.put("pos_y", decimalFormat.format(location.getLongitude()));
        jsonObject.put("heading", location.getBearing());
        jsonObject.put("speed", location.getSpeed());
        jsonObject.put("sign_time", System.currentTimeMillis() / 1000);
        // 日志中不输出token
        JSONObject logObject = jsonObject.clone();
        // The logged copy drops the token, while the request body still carries it.
        logObject.remove("token");
        logger.debug("report location info is : " + logObject.toJSONString());

        // Fire-and-forget: success and failure are only logged, and the upload counter has already
        // been reset.
        HttpHelper.get()
                .reportLocation(RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, jsonObject.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Result result) {
                        logger.debug("report location result is : " + result);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkErr) throws Exception {
                        super.onFailure(e, isNetWorkErr);
                        logger.error("report location failed!", e);
                    }
                });
    }

    /**
     * 刷卡后显示头像
     */
    private void showSwipeBabyImage(Baby baby) {
        // Shows the swiped child's head for about 2.3 s: a 500 ms entry animation, a 1500 ms hold,
        // then a 300 ms exit that hides the view.
        mSwipeBaby.setVisibility(View.VISIBLE);
        // With no head URL, Picasso is skipped and the view shows the default head.
        if (!TextUtils.isEmpty(baby.getHead())) {
            Picasso.get()
                    .load(baby.getHead())
                    .error(R.mipmap.default_head)
                    .placeholder(R.mipmap.default_head)
                    .into(mSwipeBaby);
        } else {
            mSwipeBaby.setImageResource(R.mipmap.default_head);
        }

        // Fresh animators are inflated on every swipe, and each removes its own listeners when it
        // ends.
        final Animator entryAnim = AnimatorInflater.loadAnimator(this, R.animator.show_swipe_baby_entry);
        final Animator exitAnim = AnimatorInflater.loadAnimator(this, R.animator.show_swipe_baby_exit);

        exitAnim.setTarget(mSwipeBaby);
        exitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exitAnim.removeAllListeners();
                mSwipeBaby.setVisibility(View.GONE);
            }
        });

        entryAnim.setTarget(mSwipeBaby);
        entryAnim.setDuration(500);
        entryAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        entryAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                entryAnim.removeAllListeners();
                // The exit starts 1500 ms after the entry finishes.
                handler.postDelayed(() -> {
                    exitAnim.setDuration(300);
                    exitAnim.start();
                }, 1500);
            }
        });
        entryAnim.start();
    }

    /**
     * Builds a history row from the child and the current location, stores it to get its id, and
     * hands the stored row to SwipeHelper for upload; mSelectedPaths and mCurrentLocation must
     * already be valid, as onEvent checks.
     */
    private void saveHistory(int status, Baby baby) {
        SwipeHistory swipeHistory = new SwipeHistory();
        swipeHistory.setBabyId(baby.getId());
        swipeHistory.setBabyName(baby.getName());
        swipeHistory.setCard(baby.getCard());
        // The heading field holds App.onBus, 1 when boarding and 0 in the drop-off modes.
        swipeHistory.setHeading(App.onBus);
        // History is attributed to the first selected route only.
        swipeHistory.setPathId(mSelectedPaths.get(0).getId());
        swipeHistory.setPosX(mCurrentLocation.latitude + "");
        swipeHistory.setPosY(mCurrentLocation.longitude + "");
        // Seconds since the epoch, narrowed to int.
        swipeHistory.setSignTime((int) (System.currentTimeMillis() / 1000));
        swipeHistory.setStatus(status);
        // The box returns the new id, which is set on the object before upload, so the upload
        // works with a stored row's id.
        long id = DbHelper.getInstance().getBox(SwipeHistory.class).put(swipeHistory);
        swipeHistory.setId(id);
        SwipeHelper.get().upload(swipeHistory);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventConnectState event) {
        // Losing the reader connection replaces this screen with the connect screen, and onDestroy
        // then releases location and Bluetooth.
        if (!event.isConnected()) {
            startActivity(new Intent(this, ConnectActivity.class));
            finish();
        }
    }
}
