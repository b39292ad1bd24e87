/*
 * Runs the driver's main screen for a school bus: it loads routes, lets the driver pick one or
 * more, then stores those routes' children and stations in local ObjectBox boxes and shows them as
 * map markers. Card swipes arrive as EventBus events on the main thread and are matched to a
 * child. The bus mode, the distance to the school and the station the bus is at then decide
 * whether the child boards, reaches school or goes home, and each outcome updates the child's
 * status, the counters, the map and a queued swipe record. Map location fixes keep currentLatLng
 * fresh, report the bus position every sixth fix, and detect arrival at a station inside a
 * speed-dependent radius so the children waiting there can be listed. Swipes and the student and
 * station screens need a confirmed route choice first, and students are stored before stations
 * load.
 */
package com.quavivex.app.bus.activity;

import app.core.media.speech.SpeechManager;
import app.event.EventBusHelper;
import app.toast.AppInfoUtils;
import app.toast.NetworkUtils;
import app.toast.PreferenceHelper;
import app.toast.ToastUtils;
import app.toast.sound.SoundPlayer;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.quavivex.app.bus.App;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.BusModeAdapter;
import com.quavivex.app.bus.adapter.WaitBabyAdapter;
import com.quavivex.app.bus.manager.StationData;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusMode;
import com.quavivex.app.bus.constant.Constants;
import com.quavivex.app.bus.api.ProgressObserver;
import com.quavivex.app.bus.database.DBHelper;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Baby_;
import com.quavivex.app.bus.database.entity.Notice;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.helper.SwipeHelper;
import com.quavivex.app.bus.http.HttpHelper;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.event.EventSwipeCard;
import com.quavivex.app.bus.utils.LocationProvider;
import com.quavivex.app.bus.utils.SerialLocation;
import com.quavivex.app.bus.utils.SerialNFC;
import com.quavivex.app.common.view.FocusTextView;
import com.quavivex.http.RetrofitClient;
import com.quavivex.http.Result;
import com.quavivex.navi.amap.BaseMapActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryBuilder.StringOrder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.RequestBody;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMapActivity {
    private final Logger logger = Logger.getLogger(MainActivity.class);
    /**
     * Read once when the activity is built; reportLocation, uploadExceptionCard and
     * loadPathStations read the preference again on each call instead.
     */
    private final String token = PreferenceHelper.getString("token");
    /**
     * Formats coordinates with six decimals for the server, for example 39.9 becomes "39.900000".
     */
    private final DecimalFormat coordFormat = new DecimalFormat("#.000000");
    private final Box<Path> pathBox = DBHelper.get().getBox(Path.class);
    private final Box<Station> stationBox = DBHelper.get().getBox(Station.class);
    private final Box<Notice> noticeBox = DBHelper.get().getBox(Notice.class);
    private final Box<Baby> babyBox = DBHelper.get().getBox(Baby.class);
    @BindView(R.id.iv_baby_swipe)
    ImageView mSwipeBaby;
    @BindView(R.id.on_bus_count)
    TextView mOnBus;
    @BindView(R.id.at_school_count)
    TextView mAtSchool;
    @BindView(R.id.at_home_count)
    TextView mAtHome;
    @BindView(R.id.exception_count)
    TextView mException;
    @BindView(R.id.rlv_baby)
    RecyclerView mBabyListView;
    @BindView(R.id.tv_path)
    FocusTextView mPath;
    @BindView(R.id.tv_bus_mode)
    Button mBusModeName;
    /**
     * Holds the paths in the order of the selector's items, so a dialog item index is also an
     * index into this list.
     */
    private List<Path> allPaths = new ArrayList<>();
    /**
     * Stays null until the driver confirms a route choice; swipes, student loading, position
     * reports and the detail screens all check it first.
     */
    private List<Path> selectedPaths = null;
    private long lastBackPressTime = 0;
    private WaitBabyAdapter babyAdapter;
    /**
     * Children waiting at the current station; the list is changed in place and never reassigned,
     * and babyAdapter is notified after each change.
     */
    private List<Baby> pendingBabies = new ArrayList<>();
    /**
     * Null until a map fix arrives or onEvent falls back to the saved coordinates; it is reset to
     * null when a new route is chosen.
     */
    private LatLng currentLatLng = null;
    /**
     * Non-null only while the bus is inside the arrival radius of currentStation; onEvent treats
     * that as "at a station".
     */
    private LatLng stationLatLng = null;
    /**
     * Holds the drop-off point used for off-bus swipes away from any station; it moves only when
     * the bus is more than 100 m from it.
     */
    private LatLng newUpdateLatLng = null;
    private Station currentStation;

    /**
     * Maps a position to the children to pick up or drop off there; it is rebuilt by
     * refreshBabyMarkers and read when the bus reaches a station.
     */
    private HashMap<LatLng, ArrayList<Baby>> babyLocationMap = new HashMap<>();
    /**
     * -1 means the bus is at no station; each fix inside the radius adds one, and only counts 0 to
     * 2 announce the arrival.
     */
    private int arrivalCount = -1;
    /**
     * -1 makes the next fix report the location at once; after that a report goes out when the
     * counter passes 5.
     */
    private int reportCount = -1;
    private AlertDialog pathDialog;

    /**
     * Starts as AUTO and changes only through the popup menu built in initBusModeMenu.
     */
    private BusMode busMode = BusMode.AUTO;

    /**
     * In AUTO mode the direction is App.amDirection while the network is available and
     * App.pmDirection otherwise. A value of 0 means children board away from school.
     */
    private boolean isAutoHomeBoarding() {
        // Example: in AUTO, offline and with App.pmDirection 0, this gives true; any mode other
        // than AUTO gives false whatever the directions are.
        return busMode == BusMode.AUTO && ((NetworkUtils.isNetworkConnected() && App.amDirection == 0) || (!NetworkUtils.isNetworkConnected() && App.pmDirection == 0));
    }

    private boolean isAutoSchoolBoarding() {
        // Mirrors isAutoHomeBoarding with direction 1. A direction value other than 0 or 1 makes
        // both checks false, so every AUTO swipe takes the off-bus branch.
        return busMode == BusMode.AUTO && ((NetworkUtils.isNetworkConnected() && App.amDirection == 1) || (!NetworkUtils.isNetworkConnected() && App.pmDirection == 1));
    }

    /**
     * Set by each matched swipe in onEvent and read by saveSwipeHistory as the heading; it stays
     * false in the fixed modes, even ON_BUS.
     */
    private boolean swipedOnBus = true;

    /**
     * Distinct unmatched card numbers seen since the activity started; its size is the exception
     * counter.
     */
    private List<String> exceptionCards = new ArrayList<>();

    /**
     * Written from the io threads of loadPathStations while onMyLocationChange iterates it; the
     * copy-on-write list lets a loop run over a snapshot without failing.
     */
    private final List<Station> stations = new CopyOnWriteArrayList<>();

    /**
     * The reply is handled on an io thread, since it only touches the notice box.
     */
    private void loadNoticeTemplates() {
        HttpHelper.get().getNoticeTemplates(token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ProgressObserver() {
                    @Override
                    protected void onSuccess(Result result) {
                        try {
                            logger.debug("get notice templates success!");
                            // The reply is parsed before the box is emptied, so a parse failure
                            // keeps the old templates.
                            List<Notice> list = JSON.parseArray(result.getData(), Notice.class);
                            noticeBox.removeAll();
                            noticeBox.put(list);
                        } catch (Exception e) {
                            logger.error("parser notice templates json error : ", e);
                        }
                    }
                });
    }

    /**
     * 加载线路列表
     */
    private void loadPaths() {
        // The same token, client and version parameters are sent by loadPathStudents.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("client", "School Bus");
        params.put("ver", AppInfoUtils.getCurrentAppInfo().versionName);
        HttpHelper.get().paths(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(this, "正在加载线路信息...") {
                    @Override
                    protected void onSuccess(Result result) {
                        try {
                            // Parsing comes before removeAll, so malformed data leaves the stored
                            // paths in place; on success the box is replaced wholesale and the
                            // selector opens on the main thread.
                            List<Path> list = JSON.parseArray(result.getData(), Path.class);
                            pathBox.removeAll();
                            pathBox.put(list);
                            // 显示线路选择框
                            showPathSelector();
                        } catch (Exception e) {
                            logger.error("线路信息解析失败！", e);
                        }
                    }
                });
    }

    /**
     * 加载线路学生列表
     */
    private void loadPathStudents() {
        // Called from the route dialog and the refresh button, so the refresh button also lands
        // here when no route is chosen.
        if (selectedPaths == null || selectedPaths.isEmpty()) {
            logger.error("no selected paths...");
            ToastUtils.showShort("请先选择线路！");
            return;
        }
        List<Long> pids = new ArrayList<>();
        for (Path path : selectedPaths) {
            pids.add(path.getId());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // Route ids are sent comma-joined, for example paths 3 and 7 give "3,7".
        params.put("pid", TextUtils.join(",", pids));
        params.put("client", "School Bus");
        params.put("ver", AppInfoUtils.getCurrentAppInfo().versionName);
        HttpHelper.get().babys(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ProgressObserver(this, "正在加载路线学生列表...") {
                    @Override
                    protected void onSuccess(Result result) {
                        ToastUtils.showShort("加载路线学生列表成功！");
                        StationData.save(result.getData());
                        loadPathStations();
                        // The observer runs on an io thread, and refreshBabyMarkers touches views
                        // and the map, so it is posted to the UI thread.
                        runOnUiThread(() -> refreshBabyMarkers());
                    }
                });
    }

    /**
     * 加载线路站点列表
     */
    private void loadPathStations() {
        // Emptied first so a new route choice or refresh replaces the old stations rather than
        // adding to them.
        stations.clear();
        String token = PreferenceHelper.getString("token");
        String ver = AppInfoUtils.getCurrentAppInfo().versionName;
        // Sends one request per selected route; the replies can arrive in any order, and each
        // appends its stations as it lands.
        for (Path path : selectedPaths) {
            HttpHelper.get()
                    .getPathStations(token, ver, "School Bus", path.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new ProgressObserver() {
                        @Override
                        protected void onSuccess(Result result) {
                            logger.debug("get path stations success!");
                            List<Station> list = JSON.parseArray(result.getData(), Station.class);
                            logger.debug("stations is " + list.size());
                            for (Station station : list) {
                                // Each station is tagged with the route it was fetched for before
                                // it is saved and added.
                                station.setPathId(path.getId());
                            }
                            BusDataRepository.getInstance().saveStations(list, path.getId());
                            stations.addAll(list);
                        }
                    });
        }
    }

    /**
     * 显示线路选择框
     */
    private void showPathSelector() {
        // Stops a second dialog from stacking on one already visible, for example when several
        // swipes arrive before a choice is made.
        if (pathDialog != null && pathDialog.isShowing()) {
            return;
        }
        // Reloaded from the box on each call, so the list reflects the latest loadPaths reply.
        allPaths = pathBox.getAll();
        if (allPaths.isEmpty()) {
            logger.debug("线路列表为空...");
            ToastUtils.showShort("线路列表为空，请先绑定线路！");
            return;
        }
        List<String> display = new ArrayList<>();
        for (Path info : allPaths) {
            display.add(info.getName());
        }
        String[] items = display.toArray(new String[0]);
        // Belongs to this dialog instance only, so ticks from an earlier dialog do not carry over.
        final List<Path> selected = new ArrayList<>();
        pathDialog = new AlertDialog.Builder(this)
                .setMultiChoiceItems(items, null, (dialog, which, isChecked) -> {
                    if (isChecked) {
                        selected.add(allPaths.get(which));
                    } else {
                        selected.remove(allPaths.get(which));
                    }
                })
                .setTitle("请选择线路")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (selected.isEmpty()) {
                        ToastUtils.showShort("请至少选择一个线路！");
                        return;
                    }
                    mPath.setText(selected.toString());
                    // Clearing the location makes the next fix zoom the map again, and until it
                    // arrives swipes use the saved coordinates.
                    currentLatLng = null;
                    // Copied so later ticks in this dialog cannot change the active route list.
                    selectedPaths = new ArrayList<>(selected);
                    // The stations load once the students are stored, so that each station links
                    // its children.
                    loadPathStudents();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    pathDialog.dismiss();
                    pathDialog = null;
                })
                .show();

    }

    @OnClick(R.id.tv_bus_mode)
    public void busMode(View v) {
        // The popup is built on the first tap and reused afterwards.
        if (busModePopup == null) {
            initBusModeMenu();
        }
        busModePopup.setDropDownGravity(Gravity.START);
        busModePopup.setAnchorView(v);
        busModePopup.show();
    }

    private ListPopupWindow busModePopup;

    /**
     * Last fix from the map, kept for its speed; it is null until the first callback and is also
     * set when a callback passes null.
     */
    private Location lastLocation;


    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: presses at 0 ms and 1500 ms quit, while presses at 0 ms
        // and 2500 ms only show the toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort("再按一次退出应用");
        } else {
            super.onBackPressed();
            // After the activity finishes, the whole process is killed, ending the serial ports
            // and upload loop along with it.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * when the menu of toolbar is created, this will be invoke.
     *
     * @param menu the menu to create the UI, populate with the inflater.
     * @return if the menu shown to open the UI.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The subscription is dropped before the upload loop and the serial ports are closed, so no
        // swipe event reaches this activity after that.
        EventBusHelper.unregister(this);
        SwipeHelper.get().stopUpload();
        SerialNFC.get().closeSerialPort();
        SerialLocation.get().closeSerialPort();
        super.onDestroy();
    }

    /**
     * 刷卡回调
     *
     * @param eventSwipeCard 刷卡数据
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventSwipeCard eventSwipeCard) {
        // Without a route no child can be matched, so the swipe is rejected and the selector is
        // offered.
        if (selectedPaths == null) {
            logger.debug("请先选择行车线路");
            SpeechManager.get().speak("请先选择行车线路");
            showPathSelector();
            return;
        }
        // Until the map delivers a fix (again after a new path choice), the coordinates last saved
        // by onMyLocationChange are used. They were written with String.valueOf(double), so they
        // parse back. With none saved, the swipe is refused.
        if (currentLatLng == null) {
            String latitude = PreferenceHelper.getString("LAST_LATITUDE");
            String longitude = PreferenceHelper.getString("LAST_LONGITUDE");
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                logger.debug("定位失败，请稍后再刷卡。");
                SpeechManager.get().speak("定位失败，请稍后再刷卡。");
                return;
            } else {
                currentLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            }
        }

        // The card number is matched against both the card and the shuttle card of each child,
        // case-sensitive, and the first hit is used.
        final String cardNo = eventSwipeCard.getCardNumber();

        QueryBuilder<Baby> builder = babyBox.query();
        builder.equal(Baby_.card, cardNo, StringOrder.CASE_SENSITIVE);
        builder.or();
        builder.equal(Baby_.shuttleCard, cardNo, StringOrder.CASE_SENSITIVE);
        Baby baby = builder.build().findFirst();

        // if baby is null the baby does not associate with path
        if (baby == null) {
            logger.debug("未绑定该线路：" + cardNo);
            SpeechManager.get().speak("未绑定该线路");
            // A card is counted once however often it is swiped, but it is uploaded on every
            // swipe.
            if (!exceptionCards.contains(cardNo)) {
                exceptionCards.add(cardNo);
            }
            mException.setText(String.valueOf(exceptionCards.size()));
            uploadExceptionCard(cardNo);
            return;
        }

        // A child whose school has no configured location is neither moved nor recorded.
        LatLng schoolLatLng = StationData.getSchoolLocation(baby);
        if (schoolLatLng == null) {
            logger.debug("学校位置没有配置！");
            SpeechManager.get().speak("学校位置没有配置！");
            return;
        }

        // Straight-line distance in metres between the school and the bus, which decides between
        // the school and home branches below.
        float distance = AMapUtils.calculateLineDistance(schoolLatLng, currentLatLng);
        logger.debug("当前距离学校：distance: " + distance);
        // Example in AUTO with home boarding: at 800 m the child boards, while at 300 m the swipe
        // falls through to the off-bus branch. Exactly 500 m fails both tests.
        swipedOnBus = distance > 500 && isAutoHomeBoarding() || distance <= 500 && isAutoSchoolBoarding();
        logger.debug("当前为刷卡上车？ ：" + swipedOnBus);
        // Status codes stored in the history: 1 boarding, 2 at school, 0 at home.
        int status = 1;
        if (busMode == BusMode.ON_BUS || swipedOnBus) {
            // The spoken name is used only when the speech switch is on; otherwise a pass sound
            // plays.
            if (PreferenceHelper.getBoolean("switchSpeech", false)) {
                SpeechManager.get().speak(baby.getName() + "上车");
            } else {
                SoundPlayer.getInstance().playPass();
            }
            // The state is stored as its ordinal, which refreshBabyMarkers queries by.
            baby.setStatus(BabyState.ON_BUS.ordinal());
            babyBox.put(baby);
        } else {
            // The speed is only logged here; the swipe is still handled at any speed.
            if (lastLocation != null) {
                logger.debug("当前车速speed is: " + lastLocation.getSpeed());
                if (lastLocation.getSpeed() > 5) {
                    logger.debug("校车正在行驶中，不能刷卡下车...");
                }
            }
            // Any swipe closer than 500 m to school counts as arrival at school, even in
            // HOME_OFF_BUS mode; at 500 m or more only SCHOOL_OFF_BUS gives school.
            if (busMode == BusMode.SCHOOL_OFF_BUS || distance < 500) {
                // 更新为校内
                status = 2;
                baby.setStatus(BabyState.AT_SCHOOL.ordinal());
                babyBox.put(baby);
            } else {
                // The bus is inside a station's arrival radius, so the station coordinates become
                // the child's drop-off point when needed.
                if (stationLatLng != null) {
                    logger.debug("在站点附近下车！");
                    // A child with no stored home position gets the station position reported.
                    if (baby.getPosX() == null || baby.getPosY() == null) {
                        logger.debug("学生坐标为空，更新为站点坐标...");
                        if (PreferenceHelper.getBoolean("switchSpeech", false)) {
                            SpeechManager.get().speak(baby.getName() + "下车");
                        } else {
                            SoundPlayer.getInstance().playPass();
                        }
                        reportBabyPosition(baby, stationLatLng);
                    } else {
                        // For example, a stored home 8 m from the station counts as normal, while
                        // 25 m makes the station position replace it on the server.
                        float homeDistance = AMapUtils.calculateLineDistance(stationLatLng, new LatLng(baby.getPosX(), baby.getPosY()));
                        if (homeDistance > 10) {
                            logger.debug("学生坐标更新为站点坐标...");
                            if (PreferenceHelper.getBoolean("switchSpeech", false)) {
                                SpeechManager.get().speak("注意" + baby.getName() + "下车");
                            } else {
                                SoundPlayer.getInstance().playPass();
                            }
                            reportBabyPosition(baby, stationLatLng);
                        } else {
                            logger.debug("学生正常下车...");
                            if (PreferenceHelper.getBoolean("switchSpeech", false)) {
                                SpeechManager.get().speak(baby.getName() + "下车");
                            } else {
                                SoundPlayer.getInstance().playPass();
                            }
                        }
                    }
                } else {
                    logger.debug("mCurrentLocation = " + currentLatLng);
                    logger.debug("没有在站点附近下车！");
                    // Example: the first drop-off sets this to the current point; a second
                    // drop-off 60 m further on reuses it, and one 150 m away moves it. Children
                    // leaving together thus share a single reported point.
                    if (newUpdateLatLng == null || AMapUtils.calculateLineDistance(currentLatLng, newUpdateLatLng) > 100) {
                        newUpdateLatLng = currentLatLng;
                    }
                    logger.debug("mNewUpdateLocation = " + newUpdateLatLng);
                    // The child's stored position is replaced when missing or more than 100 m from
                    // the bus.
                    if (baby.getPosX() == null || baby.getPosY() == null || AMapUtils.calculateLineDistance(currentLatLng, new LatLng(baby.getPosX(), baby.getPosY())) > 100) {
                        logger.debug("学生坐标为空或离下车超距离，更新为当前坐标...");
                        if (PreferenceHelper.getBoolean("switchSpeech", false)) {
                            SpeechManager.get().speak("注意" + baby.getName() + "下车");
                        } else {
                            SoundPlayer.getInstance().playPass();
                        }
                        reportBabyPosition(baby, newUpdateLatLng);
                    } else {
                        logger.debug("学生下车在距离100m内...");
                        if (PreferenceHelper.getBoolean("switchSpeech", false)) {
                            SpeechManager.get().speak(baby.getName() + "下车");
                        } else {
                            SoundPlayer.getInstance().playPass();
                        }
                    }
                }
                // Every drop-off away from school ends as AT_HOME, whether or not a new position
                // was reported.
                baby.setStatus(BabyState.AT_HOME.ordinal());
                babyBox.put(baby);
                status = 0;
            }
        }
        logger.debug("更新待上下车列表...");
        // The child leaves the station strip, and the strip hides once nobody is left to swipe.
        pendingBabies.remove(baby);
        babyAdapter.notifyDataSetChanged();
        if (pendingBabies.isEmpty()) {
            mBabyListView.setVisibility(View.GONE);
        }
        // Runs after the status is saved, so the counters and markers include this swipe.
        showSwipeBabyAnimation(baby);
        refreshBabyMarkers();
        saveSwipeHistory(status, baby);
    }

    /**
     * 定位回调
     *
     * @param location 定位信息
     */
    @Override
    public void onMyLocationChange(Location location) {
        // Stored before the null check, so lastLocation can become null while currentLatLng keeps
        // the previous fix.
        lastLocation = location;
        if (location != null) {
            // Zooms only on the first fix after currentLatLng was cleared, since zoom gestures are
            // turned off in initMap.
            if (currentLatLng == null) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            }
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Saved with String.valueOf so onEvent can parse them back when no fix has arrived
            // yet.
            PreferenceHelper.putValue("LAST_LATITUDE", String.valueOf(location.getLatitude()));
            PreferenceHelper.putValue("LAST_LONGITUDE", String.valueOf(location.getLongitude()));
            if (currentLatLng == null) {
                logger.debug("当前定位无效...");
                return;
            }
            // Trace: -1 reports and resets to 0, then the increment gives 1; fixes two to six
            // raise it to 6, and the seventh fix reports again, so a report goes out every sixth
            // fix.
            if (reportCount > 5 || reportCount == -1) {
                reportLocation(location);
                reportCount = 0;
            }
            reportCount += 1;
            // The arrival radius grows with speed: at 4 m/s it is 4 × 7.5 + 100 = 130 m, and at
            // rest it is 100 m.
            float dynamicDistance = lastLocation.getSpeed() * 7.5f + 100;
            // While the bus is still near the station it reached earlier, no other station is
            // searched.
            if (stationLatLng != null && currentStation != null) {
                float distance = AMapUtils.calculateLineDistance(stationLatLng, currentLatLng);
                logger.debug("distance = " + distance + " @ dynamicDistance = " + dynamicDistance);
                if (distance < dynamicDistance) {
                    arrivalCount += 1;
                    // arrivalCount goes 0, 1, 2 on the first three fixes inside the radius, so the
                    // arrival is spoken three times and then stays quiet.
                    if (arrivalCount >= 0 && arrivalCount < 3) {
                        logger.debug(currentStation.getTitle() + "站到了...");
                        SpeechManager.get().speak(currentStation.getTitle() + "站到了！");
                    }
                    // Returning here keeps the station, its children and the strip in place until
                    // the bus leaves the radius.
                    return;
                }
            }
            // The bus is outside the last station's radius, so the strip is hidden and the station
            // state reset before a new one is searched.
            postRunnable(() -> mBabyListView.setVisibility(View.GONE));
            stationLatLng = null;
            arrivalCount = -1;
            currentStation = null;
            // The first station in list order within the radius wins; with none, stationLatLng
            // stays null and onEvent uses the free drop-off logic.
            for (Station station : stations) {
                LatLng latLng = new LatLng(station.getPosX(), station.getPosY());
                float distance = AMapUtils.calculateLineDistance(latLng, currentLatLng);
                if (distance < dynamicDistance) {
                    logger.debug("已到站：" + station);
                    currentStation = station;
                    stationLatLng = latLng;
                    // Children are found only if their stored position builds a key equal to the
                    // station's own coordinates.
                    final List<Baby> babies = babyLocationMap.get(stationLatLng);
                    if (babies != null && !babies.isEmpty()) {
                        logger.debug("待上下车学生人数为: " + babies.size());
                        // The list and the strip are changed through postRunnable rather than
                        // directly in this callback.
                        postRunnable(() -> {
                            pendingBabies.clear();
                            pendingBabies.addAll(babies);
                            mBabyListView.setVisibility(View.VISIBLE);
                            babyAdapter.notifyDataSetChanged();
                        });
                    } else {
                        logger.debug("待上下车学生人数为: 0");
                    }
                    break;
                }
            }
        } else {
            logger.error("定位失败...");
        }
    }

    /**
     * when select the item of the menu, this will be invoke.
     *
     * @param item the item of the menu.
     * @return If return false, the event will go to the default onOption, else nothing will be occur.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_switch_path:
                showPathSelector();
                break;
            case R.id.nav_setting:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.nav_offline_map:
                startActivity(new Intent(this, OfflineMapActivity.class));
                break;
            default:
                break;
        }
        // Every item, known or not, is reported as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are applied again each time the window regains focus.
        if (hasFocus) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * 点击刷新线路按钮
     */
    @OnClick(R.id.bt_refresh_path)
    public void refreshPath(View view) {
        // Reloads the children and then the stations of the current routes, and the markers with
        // them.
        loadPathStudents();
    }

    /**
     * 查看当前线路站点详情
     */
    @OnClick(R.id.bt_station_detail)
    public void showStationDetail(View view) {
        if (selectedPaths == null || selectedPaths.isEmpty()) {
            ToastUtils.showShort("请先选择线路");
            return;
        }
        int count = selectedPaths.size();
        // All selected route ids are passed as a long array under the "pathId" extra.
        long[] pathIds = new long[count];
        for (int i = 0; i < count; i++) {
            pathIds[i] = selectedPaths.get(i).getId();
        }
        Intent intent = new Intent(this, StationInfoActivity.class);
        intent.putExtra("pathId", pathIds);
        startActivity(intent);
    }

    /**
     * 跳转至刷卡异常页面
     */
    @OnClick(R.id.fl_exception_card)
    public void toException(View v) {
        if (exceptionCards.isEmpty()) {
            ToastUtils.showShort("没有未绑定线路刷卡信息");
            return;
        }
        Intent intent = new Intent(this, ExceptionActivity.class);
        // A copy is sent so the target screen holds its own list.
        intent.putStringArrayListExtra("exceptionCard", new ArrayList<>(exceptionCards));
        startActivity(intent);
    }

    /**
     * 跳到学生列表页面
     */
    @OnClick({R.id.ll_on_bus, R.id.ll_at_school, R.id.ll_at_home})
    public void toStudentList(View v) {
        if (selectedPaths == null || selectedPaths.isEmpty()) {
            ToastUtils.showShort("请先选择线路...");
            SpeechManager.get().speak("请先选择线路...");
            showPathSelector();
            return;
        }
        Intent intent = new Intent(this, StudentListActivity.class);
        switch (v.getId()) {
            case R.id.ll_at_home:
                intent.putExtra("babyState", BabyState.AT_HOME);
                break;
            case R.id.ll_at_school:
                intent.putExtra("babyState", BabyState.AT_SCHOOL);
                break;
            case R.id.ll_on_bus:
                intent.putExtra("babyState", BabyState.ON_BUS);
                break;
            default:
                break;
        }
        // Only the first selected route's school is passed, even when several routes are chosen.
        intent.putExtra("schoolId", selectedPaths.get(0).getSchoolId());
        startActivity(intent);
    }

    private void initBusModeMenu() {
        busModePopup = new ListPopupWindow(this);
        // The width is in pixels.
        busModePopup.setWidth(240);
        busModePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        busModePopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.white)));
        busModePopup.setModal(true);
        busModePopup.setVerticalOffset(0);
        busModePopup.setHorizontalOffset(0);
        busModePopup.setAdapter(new BusModeAdapter(this, Arrays.asList(BusMode.values())));
        busModePopup.setOnItemClickListener((parent, view, position, id) -> {
            // List positions 0, 1 and 2 pick ON_BUS, SCHOOL_OFF_BUS and HOME_OFF_BUS; any other
            // position picks AUTO.
            switch (position) {
                case 0:
                    busMode = BusMode.ON_BUS;
                    break;
                case 1:
                    busMode = BusMode.SCHOOL_OFF_BUS;
                    break;
                case 2:
                    busMode = BusMode.HOME_OFF_BUS;
                    break;
                default:
                    busMode = BusMode.AUTO;
                    break;
            }
            mBusModeName.setText(busMode.getModeName());
            // The mode is saved by its enum name, then announced aloud.
            PreferenceHelper.putValue("busMode", busMode.name());
            SpeechManager.get().speak(busMode.getModeName());
            busModePopup.dismiss();
        });
    }

    @Override
    public void initRecyclerView() {
        // A horizontal strip that shows the children waiting at the current station.
        mBabyListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mBabyListView.setItemAnimator(new DefaultItemAnimator());
        mBabyListView.setHasFixedSize(true);
        babyAdapter = new WaitBabyAdapter(this, pendingBabies, null);
        mBabyListView.setAdapter(babyAdapter);
    }

    @Override
    public void initData() {
        // Registered before the serial ports start, so the first swipe already reaches onEvent.
        EventBusHelper.registerIfNotRegistered(this);
        SerialNFC.get().onCreate();
        SerialLocation.get().onCreate();
        SwipeHelper.get().startUpload();
        loadNoticeTemplates();
        // loadPaths opens the route selector when its reply arrives, which starts the student and
        // station loading.
        loadPaths();
    }

    @Override
    public void initMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_MAP_ROTATE);
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.setLocationSource(LocationProvider.get());// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // With zoom gestures off, the zoom is set only by code: the zoom to 14 on the first fix
        // and the fit to the markers.
        aMap.getUiSettings().setZoomGesturesEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(true);// 显示比例尺
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setOnMyLocationChangeListener(this);
    }

    public void refreshBabyMarkers() {
        // The three counters come from a status query each, then the same lists feed the pickup
        // and drop-off positions.
        List<Baby> onBus = babyBox.query()
                .equal(Baby_.status, BabyState.ON_BUS.ordinal())
                .build()
                .find();
        List<Baby> schoolBabies = babyBox.query()
                .equal(Baby_.status, BabyState.AT_SCHOOL.ordinal())
                .build()
                .find();
        List<Baby> homeBabies = babyBox.query()
                .equal(Baby_.status, BabyState.AT_HOME.ordinal())
                .build()
                .find();
        mOnBus.setText(String.valueOf(onBus.size()));
        mAtSchool.setText(String.valueOf(schoolBabies.size()));
        mAtHome.setText(String.valueOf(homeBabies.size()));
        // Rebuilt from scratch on each call, so children who changed state leave their old
        // positions.
        babyLocationMap.clear();
        for (Baby baby : schoolBabies) {
            LatLng latLng = new LatLng(baby.getPosX(), baby.getPosY());
        }
        for (Baby baby : homeBabies) {
            LatLng latLng = new LatLng(baby.getPosX(), baby.getPosY());
            // Children at home are pickups only when the bus is boarding toward school, whether in
            // AUTO or in ON_BUS mode; positions equal to the default are skipped.
            if (!Constants.DEFAULT_LAT_LNG.equals(latLng) && (isAutoHomeBoarding() || busMode == BusMode.ON_BUS)) {
                ArrayList<Baby> babies = babyLocationMap.get(latLng);
                if (babies == null) {
                    babies = new ArrayList<>();
                    babyLocationMap.put(latLng, babies);
                }
                babies.add(baby);
            }
        }
        for (Baby baby : onBus) {
            LatLng latLng = new LatLng(baby.getPosX(), baby.getPosY());
            // Children on the bus are drop-offs when heading away from school in AUTO, or in
            // HOME_OFF_BUS mode.
            if (!Constants.DEFAULT_LAT_LNG.equals(latLng) && (isAutoSchoolBoarding() || busMode == BusMode.HOME_OFF_BUS)) {
                ArrayList<Baby> babies = babyLocationMap.get(latLng);
                if (babies == null) {
                    babies = new ArrayList<>();
                    babyLocationMap.put(latLng, babies);
                }
                babies.add(baby);
            }
        }
        logger.debug("baby map is: " + babyLocationMap.toString());
        // Clears everything drawn on the map, then draws one marker for each distinct position,
        // however many children share it.
        aMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : babyLocationMap.keySet()) {
            builder.include(latLng);
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.location_marker))));
        }
        // The camera fits every marker point with 15 px of padding; with no point it stays.
        if (!babyLocationMap.isEmpty()) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 15));
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        // Binding needs the views set up by setContentView, so the order matters.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        mapView = findViewById(R.id.map);
    }

    /**
     * 上报学生位置
     *
     * @param baby
     * @param latLng
     */
    private void reportBabyPosition(Baby baby, LatLng latLng) {
        // Also called from onEvent, which already checks the route, so this guard matters only for
        // other callers.
        if (selectedPaths == null || selectedPaths.isEmpty()) {
            logger.error("no selected paths...");
            ToastUtils.showShort("请先选择线路！");
            return;
        }
        List<Long> pids = new ArrayList<>();
        for (Path path : selectedPaths) {
            pids.add(path.getId());
        }
        JSONObject request = new JSONObject();
        request.put("token", token);
        request.put("baby_id", baby.getId());
        request.put("pos_x", coordFormat.format(latLng.latitude));
        request.put("pos_y", coordFormat.format(latLng.longitude));
        // The server gets all selected route ids, while the local history keeps only the first.
        request.put("path_id", TextUtils.join(",", pids));
        HttpHelper.get()
                .updateBabyLocation(RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, request.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver() {
                    @Override
                    protected void onSuccess(Result result) {
                        // The local position changes only after the server accepts it, and the
                        // reply is handled on the main thread so the markers can be redrawn.
                        baby.setPosX(latLng.latitude);
                        baby.setPosY(latLng.longitude);
                        babyBox.put(baby);
                        refreshBabyMarkers();
                        // Adds a second status 0 record for the same drop-off alongside the one
                        // onEvent saves.
                        saveSwipeHistory(0, baby);
                    }
                });
    }

    /**
     * 上报未绑定线路的学生卡
     *
     * @param card
     */
    private void uploadExceptionCard(String card) {
        if (selectedPaths == null || selectedPaths.isEmpty()) {
            logger.error("no selected paths...");
            ToastUtils.showShort("请先选择线路！");
            return;
        }
        JSONObject request = new JSONObject();
        request.put("token", PreferenceHelper.getString("token"));
        request.put("card", card);
        // currentLatLng is always set by the time onEvent calls this, since onEvent returns
        // earlier when no coordinates exist.
        request.put("pos_x", coordFormat.format(currentLatLng.latitude));
        request.put("pos_y", coordFormat.format(currentLatLng.longitude));
        // The time is sent in whole seconds.
        request.put("sign_time", System.currentTimeMillis() / 1000l);
        request.put("status", 1);
        request.put("ver", AppInfoUtils.getCurrentAppInfo().versionName);
        List<Long> pids = new ArrayList<>();
        for (Path path : selectedPaths) {
            pids.add(path.getId());
        }
        request.put("path_id", TextUtils.join(",", pids));
        HttpHelper.get().uploadExceptionCard(RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, request.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ProgressObserver() {
                    @Override
                    protected void onSuccess(Result result) {
                        logger.debug(String.format("upload exception card for %s result is : %s.", card, result));
                    }
                });
    }

    /**
     * 上报位置
     *
     * @param location 位置信息
     */
    private void reportLocation(Location location) {
        JSONObject request = new JSONObject();
        request.put("token", PreferenceHelper.getString("token"));
        request.put("pos_x", coordFormat.format(location.getLatitude()));
        request.put("pos_y", coordFormat.format(location.getLongitude()));
        // Bearing and speed come straight from the fix, in the units that Location uses (degrees
        // and m/s).
        request.put("heading", location.getBearing());
        request.put("speed", location.getSpeed());
        request.put("sign_time", System.currentTimeMillis() / 1000);
        // 日志中不输出 token
        JSONObject logged = new JSONObject();
        // The copy is logged without the token, while the original request, token included, is
        // sent.
        logged.putAll(request);
        logged.remove("token");
        logger.debug("report location info is : " + logged.toJSONString());
        HttpHelper.get().reportLocation(RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, request.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ProgressObserver() {
                    @Override
                    protected void onSuccess(Result result) {
                        logger.debug("report location result is : " + result);
                    }
                });
    }

    /**
     * 显示刷卡人物动画
     *
     * @param baby
     */
    private void showSwipeBabyAnimation(Baby baby) {
        // Entry takes 500 ms, the hold 1500 ms and the exit 300 ms, about 2.3 s in all. Without a
        // head image the view shows the default head.
        mSwipeBaby.setVisibility(View.VISIBLE);
        // A head image URL is loaded by Picasso, falling back to the default head while loading
        // and on error.
        if (!TextUtils.isEmpty(baby.getHead())) {
            RequestCreator creator = Picasso.get().load(baby.getHead());
            creator.placeholder(R.mipmap.default_head);
            creator.error(R.mipmap.default_head);
            creator.into(mSwipeBaby);
        } else {
            mSwipeBaby.setImageResource(R.mipmap.default_head);
        }
        // New animators are loaded on each call, so a quick second swipe starts its own pair on
        // the same view.
        Animator exit = AnimatorInflater.loadAnimator(this, R.animator.show_swipe_baby_exit);
        Animator entry = AnimatorInflater.loadAnimator(this, R.animator.show_swipe_baby_entry);
        exit.setTarget(mSwipeBaby);
        exit.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Listeners are dropped after the exit ends, and the view is hidden until the next
                // swipe.
                exit.removeAllListeners();
                mSwipeBaby.setVisibility(View.GONE);
            }
        });
        entry.setTarget(mSwipeBaby);
        entry.setDuration(500);
        entry.setInterpolator(new AccelerateDecelerateInterpolator());
        entry.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                entry.removeAllListeners();
                // The hold before the exit is posted on the activity's handler rather than chained
                // as an animator delay.
                handler.postDelayed(() -> {
                    exit.setDuration(300);
                    exit.start();
                }, 1500);
            }
        });
        entry.start();
    }

    /**
     * Needs a non-empty selectedPaths and a non-null currentLatLng. Only the first path's id is
     * recorded. heading comes from the last swipedOnBus, and signTime is in seconds, held in an
     * int. The record is stored and then queued on SwipeHelper for upload.
     */
    private void saveSwipeHistory(int status, Baby baby) {
        SwipeHistory swipeHistory = new SwipeHistory();
        swipeHistory.setBabyId(baby.getId());
        swipeHistory.setBabyName(baby.getName());
        swipeHistory.setCard(baby.getCard());
        // Example: a swipe at 800 m in AUTO boarding away from school stores heading 1, while any
        // off-bus swipe stores 0.
        swipeHistory.setHeading(swipedOnBus ? 1 : 0);
        swipeHistory.setPathId(selectedPaths.get(0).getId());
        // The position is the bus location at save time, not the child's stored home.
        swipeHistory.setPosX("" + currentLatLng.latitude);
        swipeHistory.setPosY("" + currentLatLng.longitude);
        swipeHistory.setSignTime((int) (System.currentTimeMillis() / 1000));
        swipeHistory.setStatus(status);
        Box<SwipeHistory> swipeHistories = DBHelper.get().getBox(SwipeHistory.class);
        // put returns the id ObjectBox assigned, which is set back so the queued record carries it
        // to SwipeHelper.
        swipeHistory.setId(swipeHistories.put(swipeHistory));
        SwipeHelper.get().add(swipeHistory);
    }

}
