/*
 * Drives the bus pickup screen: a map with station markers, a per-path table of child states, a
 * swipe-mode button, counters for exception cards and children on other buses, and a strip of
 * children waiting at the next stop. initData registers on the event bus, initializes the shared
 * BusStateManager, starts the socket service and one of two position sources, then observes the
 * manager, StationTracker and SwipeHandler. Task progress arrives as TaskEvent values: path sync,
 * direction choice, station and child sync, path choice, waiting for a location fix, and ready; a
 * sync failure offers a retry dialog. Card numbers from the reader go to SwipeHandler with
 * StationTracker's last location. Positions from either source go to StationTracker, whose station
 * and waiting-child updates redraw the markers and the strip.
 */
package com.quavivex.app.bus.func.main;

import app.common.holder.StringWrapper;
import app.event.EventBusHelper;
import app.toast.CollectionUtils;
import app.toast.PreferenceHelper;
import app.toast.ToastUtils;
import app.toast.sound.SoundPlayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.PathStateAdapter;
import com.quavivex.app.bus.adapter.WaitBabyAdapter;
import com.quavivex.app.bus.bean.EditPathBean;
import com.quavivex.app.bus.bean.PathStateInfo;
import com.quavivex.app.bus.binding.ActivityMainBinding;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.constant.SwipeMode;
import com.quavivex.app.bus.control.BusPickupManagerImpl;
import com.quavivex.app.bus.control.BusStateManager;
import com.quavivex.app.bus.control.StationTracker;
import com.quavivex.app.bus.control.SwipeHandler;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.ExceptionCard;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.dialog.ChooseBusDirectionDialog;
import com.quavivex.app.bus.dialog.ChoosePathDialog;
import com.quavivex.app.bus.dialog.ChooseSwipeModeDialog;
import com.quavivex.app.bus.event.EventDeleteBaby;
import com.quavivex.app.bus.event.EventGpsLocationMode;
import com.quavivex.app.bus.event.EventLocation;
import com.quavivex.app.bus.event.ParentSwipeSuccessEvent;
import com.quavivex.app.bus.event.PathStationRequestSuccessEvent;
import com.quavivex.app.bus.event.SwipeSuccessEvent;
import com.quavivex.app.bus.event.TaskEvent;
import com.quavivex.app.bus.func.baby.DeleteStudentActivity;
import com.quavivex.app.bus.func.baby.ExceptionStudentActivity;
import com.quavivex.app.bus.func.baby.OnOtherBusBabyListActivity;
import com.quavivex.app.bus.func.baby.StateStudentListActivity;
import com.quavivex.app.bus.func.baby.StationStudentListActivity;
import com.quavivex.app.bus.func.baby.querybus.QueryBusBabyActivity;
import com.quavivex.app.bus.func.createpath.CreatePathActivity;
import com.quavivex.app.bus.func.editpath.EditPathActivity;
import com.quavivex.app.bus.func.settings.SettingsActivity;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.service.LocationService;
import com.quavivex.app.bus.service.SocketService;
import com.quavivex.app.bus.utils.LocationProvider;
import com.quavivex.app.bus.utils.SerialLocation;
import com.quavivex.app.bus.view.StationMarker;
import com.quavivex.app.common.base.observable.FixedObservableArrayList;
import com.quavivex.navi.amap.activity.BaseMapActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：地图、各线路学生状态、刷卡模式、异常卡和他车学生、本站等候学生。
 * Runs the pickup task through BusPickupManagerImpl and feeds cards and positions to SwipeHandler
 * and StationTracker.
 */
public class MainActivity extends BaseMapActivity<ActivityMainBinding>
        implements PathStateAdapter.OnStateChangeListener {

    /**
     * The request codes tell onActivityResult which screen returned: creating a path triggers a
     * path re-sync, and editing one triggers a rename.
     */
    private static final int REQUEST_CREATE_PATH = 1;
    private static final int REQUEST_EDIT_PATH = 2;

    /**
     * The manager comes from BusPickupManagerImpl.getInstance(), not from this activity; this
     * activity only observes it and calls into it.
     */
    private final BusStateManager manager = BusPickupManagerImpl.getInstance();
    /**
     * This is the WaitBabyAdapter's own backing list, so each change is followed by
     * notifyDataSetChanged.
     */
    private final List<Baby> waitBabies = new ArrayList<>();
    /**
     * Markers are keyed by station id so that addStationMarker skips duplicates and onStationLeft
     * can find the marker to remove.
     */
    private final Map<Long, Marker> stationMarkers = new HashMap<>();
    private WaitBabyAdapter waitBabyAdapter;
    /**
     * The direction last chosen in the dialog; a failed station and baby sync retries with it,
     * because the manager clears its direction until the sync succeeds.
     */
    private BusDirection chosenDirection;
    /**
     * Keeps the last status text so that a direction change can redraw the header with the new
     * direction and the same status.
     */
    private String taskStatus = "";
    /**
     * 外接GPS (preference switchGpsLocation): positions come from the serial GPS through the map's
     * LocationProvider; otherwise from LocationService's EventLocation.
     */
    private boolean gpsLocation;

    @Override
    protected ActivityMainBinding inflateBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    @Override
    protected TextureMapView getMapView() {
        return binding.mapView;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return false;
    }

    @Override
    public void initMap() {
        // initData also reads gpsLocation to choose the position source, so it depends on initMap
        // having run first.
        gpsLocation = PreferenceHelper.getBoolean("switchGpsLocation", false);
        if (gpsLocation) {
            aMap.setLocationSource(LocationProvider.get());
        }
        super.initMap();
        aMap.setOnMarkerClickListener(this::onMarkerClick);
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle(R.string.app_name);

        binding.rvPathState.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows the manager's live path-state list; renamePathState edits that same
        // list in place.
        binding.rvPathState.setAdapter(new PathStateAdapter(this, manager.getPathStates(), this));

        binding.rvWaitBaby.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Tapping a waiting child opens that child's info dialog.
        waitBabyAdapter = new WaitBabyAdapter(this, waitBabies, (position, baby) -> showBabyInfoDialog(baby));
        binding.rvWaitBaby.setAdapter(waitBabyAdapter);

        binding.btnSwipeMode.setOnClickListener(this::onSwipeModeClick);
        binding.viewExceptionCount.setOnClickListener(this::onExceptionCountClick);
        binding.viewOtherBusCount.setOnClickListener(this::onOtherBusCountClick);
    }

    @Override
    public void initData() {
        // Registered before init, so the stations of a restored task reach the map.
        EventBusHelper.registerIfNotRegistered(this);
        manager.init(this);
        // Started here whichever position source is in use.
        startService(new Intent(this, SocketService.class));
        // Only one position source runs at a time: the serial GPS, which feeds the map's
        // LocationProvider, or LocationService.
        if (gpsLocation) {
            SerialLocation.get().onCreate();
        } else {
            startLocationService();
        }

        // Each observer takes this activity as its owner, so its callbacks are tied to this
        // screen.
        manager.observeTaskEvent(this, this::onTaskEvent);
        // Only the header changes on a direction change; the saved status text is reused.
        manager.observeDirection(this, direction -> showTaskInfo(taskStatus));
        manager.observeSwipeMode(this, this::onSwipeModeChanged);
        manager.observeSwipeCount(this, this::onOtherBusCountChanged);
        manager.observeExceptionCards(this, this::onExceptionCardsChanged);
        manager.observeReset(this, this::onTaskReset);
        StationTracker.getInstance().observeBabies(this, this::onWaitBabiesChanged);
        StationTracker.getInstance().observeStation(this, this::onStationLeft);
        SwipeHandler.getInstance().observeSwipeSuccess(this, this::onSwipeSuccess);
        SwipeHandler.getInstance().observeParentSwipe(this, this::onParentSwipe);
        SwipeHandler.getInstance().offBusState.observe(this, this::onOffBus);
        // 线路弹窗在界面重建（如旋转）后由系统恢复，重新接上回调
        ChoosePathDialog pathDialog = (ChoosePathDialog) getSupportFragmentManager().findFragmentByTag(ChoosePathDialog.class.getSimpleName());
        // A dialog restored by the system has no listener until this reattaches onPathsChosen.
        if (pathDialog != null) {
            pathDialog.setListener(this::onPathsChosen);
        }
    }

    @Override
    protected void onDestroy() {
        // Both position sources are shut down here, whichever of them was active.
        EventBusHelper.unregister(this);
        LocationService.get().stop();
        LocationService.get().release();
        SerialLocation.get().closeSerialPort();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_query_bus) {
            openActivity(this, QueryBusBabyActivity.class);
            return true;
        } else if (id == R.id.menu_settings) {
            openActivity(this, SettingsActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either screen are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CREATE_PATH) {
            // 新建线路后重新同步线路
            manager.refresh();
        } else if (requestCode == REQUEST_EDIT_PATH && data != null) {
            // The edit screen returns its result under the same "arg_data" key that onPathAction
            // uses to launch it.
            EditPathBean bean = data.getParcelableExtra("arg_data");
            if (bean != null) {
                // The name is changed in the manager and also in the visible state list, so the
                // row updates right away.
                manager.renamePath(bean.pathId, bean.pathName);
                renamePathState(bean.pathId, bean.pathName);
            }
        }
    }

    // *********************************************************************************************
    // 任务流程
    // *********************************************************************************************

    private void onTaskEvent(TaskEvent event) {
        // Each event sets the header text. Both sync steps show a loading dialog, and their
        // success and failure events dismiss it before moving on.
        switch (event) {
            case RESTORE_HISTORY_TASK:
                showTaskInfo("正在恢复历史任务...");
                break;
            case SYNC_PATH_LIST:
                showTaskInfo("正在同步线路...");
                showLoading("正在同步线路...");
                break;
            case SYNC_PATH_LIST_FAIL:
                dismissLoading();
                showTaskInfo("线路同步失败");
                // Retrying calls manager.refresh, which runs the path sync again.
                showRetryDialog("线路同步失败，请检查网络后重试", manager::refresh);
                break;
            case CHOOSE_TASK_TYPE:
                dismissLoading();
                showTaskInfo("请选择任务类型");
                showDirectionDialog();
                break;
            case SYNC_PATH_STATION_BABY:
                showTaskInfo("正在同步站点和学生信息...");
                showLoading("正在同步站点和学生信息...");
                break;
            case SYNC_PATH_STATION_BABY_SUCCESS:
                dismissLoading();
                showTaskInfo("站点和学生信息同步成功");
                showPathDialog(manager.getDirection());
                break;
            case SYNC_PATH_STATION_BABY_FAIL:
                dismissLoading();
                showTaskInfo("站点和学生信息同步失败");
                // event.data carries the paths whose sync failed; it is turned into the message
                // listing them.
                showRetryDialog(failedPathsMessage(event.data), () -> manager.setDirection(chosenDirection));
                break;
            case WAIT_FOR_LOCATION_READY:
                showTaskInfo("等待定位...");
                break;
            case SYSTEM_READY:
                showTaskInfo("系统就绪，请刷卡");
                SoundPlayer.getInstance().playSystemReady();
                break;
            case TASK_END:
                showTaskInfo("任务结束");
                ToastUtils.showShort("本次任务已结束");
                break;
            default:
                break;
        }
    }

    /**
     * 任务信息：行车方向和当前状态
     */
    private void showTaskInfo(String status) {
        // The status is saved first so that a later direction change can redraw it.
        taskStatus = status;
        BusDirection direction = manager.getDirection();
        // With a direction, the header is its name, two spaces, then the status; without one, only
        // the status is shown.
        binding.layoutBusTaskInfo.tvBusTaskInfo.setText(direction == null ? status : direction.name + "  " + status);
    }

    private String failedPathsMessage(Object failed) {
        // For failed paths named A and B, the message is the prefix, then " [A] [B]", then the
        // suffix. A non-list value, or list entries that are not a Path, add nothing, which leaves
        // only the prefix and the suffix.
        StringBuilder sb = new StringBuilder("以下线路的站点和学生信息同步失败:");
        if (failed instanceof List) {
            for (Object o : (List<?>) failed) {
                if (o instanceof Path) {
                    sb.append(" [").append(((Path) o).name).append("]");
                }
            }
        }
        return sb.append(" 。请检查网络后重试").toString();
    }

    private void showRetryDialog(String message, Runnable retry) {
        // The dialog cannot be cancelled and its only button is retry, so the user must retry
        // before going on.
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage(message)
                .setPositiveButton("重试", (dialog, which) -> retry.run())
                .setCancelable(false)
                .show();
    }

    private void showDirectionDialog() {
        // Skipped if a direction dialog is already showing, for example one restored after
        // recreation, so two never stack.
        if (getSupportFragmentManager().findFragmentByTag(ChooseBusDirectionDialog.class.getSimpleName()) != null) {
            return;
        }
        ChooseBusDirectionDialog dialog = new ChooseBusDirectionDialog();
        // The listener captures the dialog so that onDirectionChosen can dismiss it.
        dialog.setListener(direction -> onDirectionChosen(dialog, direction));
        dialog.show(getSupportFragmentManager(), dialog.getSimpleClassName());
    }

    private void onDirectionChosen(DialogFragment dialog, BusDirection direction) {
        dialog.dismiss();
        chosenDirection = direction;
        // When the direction is unchanged, no new sync starts. The header shows ready or waiting
        // depending on whether StationTracker has started, and the path dialog opens directly.
        // Otherwise setDirection leads on to the station and child sync, whose success event opens
        // the path dialog.
        if (direction == manager.getDirection()) {
            // 方向未变（如新建线路后重新同步了线路），只选择线路
            onTaskEvent(StationTracker.getInstance().isStarted() ? TaskEvent.SYSTEM_READY : TaskEvent.WAIT_FOR_LOCATION_READY);
            showPathDialog(direction);
        } else {
            manager.setDirection(direction);
        }
    }

    private void showPathDialog(BusDirection direction) {
        // A null direction, for example while the manager has cleared it before a successful sync,
        // opens no dialog.
        if (direction == null) {
            return;
        }
        // Only the paths of the chosen direction are offered.
        List<Path> paths = BusDataRepository.getInstance().getPathsByDirection(direction);
        ChoosePathDialog dialog = new ChoosePathDialog(paths);
        dialog.setListener(this::onPathsChosen);
        dialog.show(getSupportFragmentManager(), dialog.getSimpleClassName());
    }

    private void onPathsChosen(DialogFragment dialog, List<Path> paths) {
        dialog.dismiss();
        // The manager receives a copy, so later changes to the dialog's list do not reach it.
        manager.setPaths(new ArrayList<>(paths));
    }

    private void onSwipeModeClick(View v) {
        ChooseSwipeModeDialog dialog = new ChooseSwipeModeDialog();
        // The chosen mode goes to the manager; the button text changes only through the
        // observeSwipeMode callback.
        dialog.setListener(manager::setSwipeMode);
        dialog.show(getSupportFragmentManager(), dialog.getSimpleClassName());
    }

    private void onSwipeModeChanged(SwipeMode mode) {
        // A null mode shows the default label.
        binding.btnSwipeMode.setText(mode == null ? "刷卡模式" : mode.getModeName());
    }

    /**
     * 任务重置：清除站点和等候学生
     */
    private void onTaskReset(Boolean reset) {
        // The reset flag's value is not checked. Every station marker leaves the map and the map
        // of markers is cleared, so later stations can be added again.
        for (Marker marker : stationMarkers.values()) {
            marker.remove();
        }
        stationMarkers.clear();
        waitBabies.clear();
        waitBabyAdapter.notifyDataSetChanged();
    }

    // *********************************************************************************************
    // 线路状态表和计数
    // *********************************************************************************************

    @Override
    public void onStateClick(PathStateInfo pathStateInfo, BabyState state) {
        // Opens the list of this path's children that are in the tapped state.
        StateStudentListActivity.start(this, pathStateInfo.pathId, pathStateInfo.pathName, state);
    }

    /**
     * 长按线路：修改线路名称、删除学生、添加线路
     */
    @Override
    public void onStateLongClick(PathStateInfo pathStateInfo, BabyState state) {
        String[] items = {"修改线路名称", "删除学生", "添加线路"};
        new AlertDialog.Builder(this)
                .setTitle(pathStateInfo.pathName)
                .setItems(items, (dialog, which) -> onPathAction(pathStateInfo, which))
                .show();
    }

    private void onPathAction(PathStateInfo info, int which) {
        Path path = findPath(info.pathId);
        // The school id is -1 when the path is not among the manager's paths; it is still passed
        // on to the edit and create screens.
        long schoolId = path == null ? -1 : path.schoolId;
        // which is the index into items: 0 renames, 1 deletes children, and any other value adds a
        // path.
        if (which == 0) {
            Intent intent = new Intent(this, EditPathActivity.class);
            intent.putExtra("arg_data", new EditPathBean(info.pathId, info.pathName, schoolId));
            startActivityForResult(intent, REQUEST_EDIT_PATH);
        } else if (which == 1) {
            Intent intent = new Intent(this, DeleteStudentActivity.class);
            intent.putExtra("arg_path_id", info.pathId);
            intent.putExtra("arg_path_name", info.pathName);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CreatePathActivity.class);
            intent.putExtra("arg_school_id", schoolId);
            startActivityForResult(intent, REQUEST_CREATE_PATH);
        }
    }

    @Nullable
    private Path findPath(long pathId) {
        // A linear search through the manager's current paths; it returns null when no path has
        // that id.
        for (Path path : manager.getPaths()) {
            if (path.id == pathId) {
                return path;
            }
        }
        return null;
    }

    private void renamePathState(long pathId, String pathName) {
        FixedObservableArrayList<PathStateInfo> states = manager.getPathStates();
        for (int i = 0; i < states.size(); i++) {
            PathStateInfo info = states.get(i);
            if (info.pathId == pathId) {
                info.pathName = pathName;
                // The same object is set back at index i so that the observable list reports the
                // row as changed.
                states.set(i, info);
            }
        }
    }

    private void onExceptionCardsChanged(List<ExceptionCard> cards) {
        // The title shows how many exception cards there are.
        binding.viewExceptionCount.setTitle(CollectionUtils.getSize(cards));
    }

    private void onOtherBusCountChanged(Integer count) {
        binding.viewOtherBusCount.setTitle(count);
    }

    private void onExceptionCountClick(View v) {
        openActivity(this, ExceptionStudentActivity.class);
    }

    private void onOtherBusCountClick(View v) {
        openActivity(this, OnOtherBusBabyListActivity.class);
    }

    // *********************************************************************************************
    // 刷卡
    // *********************************************************************************************

    /**
     * 读卡器读到的卡号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardSwiped(StringWrapper card) {
        // The card is paired with the last location StationTracker saw, not with a fresh fix.
        SwipeHandler.getInstance().onCardSwiped(StationTracker.getInstance().getLastLocation(), card.getValue());
    }

    private void onSwipeSuccess(SwipeSuccessEvent event) {
        binding.swipeBabyView.bindData(event.baby);
    }

    private void onParentSwipe(ParentSwipeSuccessEvent event) {
        // A parent swipe may come without a child; in that case the swipe view keeps showing the
        // previous child.
        if (event.baby != null) {
            binding.swipeBabyView.bindData(event.baby);
        }
    }

    /**
     * 到校下车后刷新他车学生人数
     */
    private void onOffBus(Boolean offBus) {
        // Only true refreshes the count, which is set to the size of the manager's child list;
        // false is ignored.
        if (offBus) {
            binding.viewOtherBusCount.setTitle(CollectionUtils.getSize(manager.getBabies()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyDeleted(EventDeleteBaby event) {
        // The manager drops the child first; then the swipe state of the child's path is updated,
        // but only if that path is among the manager's paths.
        manager.onBabyDeleted(event);
        Path path = findPath(event.pathId);
        if (path != null) {
            manager.updateSwipeState(path, null);
        }
    }

    // *********************************************************************************************
    // 定位和站点
    // *********************************************************************************************

    private void startLocationService() {
        LocationService.get().initLocation(this);
        LocationService.get().start();
    }

    /**
     * LocationService 的定位结果（未开启外接GPS）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(EventLocation event) {
        // Only LocationService posts EventLocation, and it runs only when the external GPS is off.
        StationTracker.getInstance().onLocationChanged(event.getLocation());
    }

    /**
     * 地图定位；开启外接GPS时来自串口GPS
     */
    @Override
    public void onMyLocationChange(Location location) {
        // The map's own location callbacks are used only with the external GPS, so positions are
        // not passed to StationTracker from both sources.
        if (gpsLocation) {
            StationTracker.getInstance().onLocationChanged(location);
        }
    }

    /**
     * 设置中切换外接GPS
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsLocationMode(EventGpsLocationMode event) {
        // An unchanged mode does nothing, so the running source is not restarted.
        if (event.mOpened == gpsLocation) {
            return;
        }
        gpsLocation = event.mOpened;
        if (gpsLocation) {
            // Turning GPS on stops and releases LocationService, opens the serial GPS, and points
            // the map at LocationProvider. Turning it off reverses these steps.
            LocationService.get().stop();
            LocationService.get().release();
            SerialLocation.get().onCreate();
            aMap.setLocationSource(LocationProvider.get());
        } else {
            SerialLocation.get().closeSerialPort();
            aMap.setLocationSource(null);
            startLocationService();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStationsLoaded(PathStationRequestSuccessEvent event) {
        // A null list is ignored; otherwise each station gets a marker unless it already has one.
        if (event.stationList == null) {
            return;
        }
        for (Station station : event.stationList) {
            addStationMarker(station);
        }
    }

    private void addStationMarker(Station station) {
        // A station that already has a marker is skipped, so stations that arrive again do not
        // stack markers.
        if (stationMarkers.containsKey(station.id)) {
            return;
        }
        StationMarker view = new StationMarker(this);
        view.setMarker(R.drawable.ic_market_8, station.title);
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(station.getLatlng())
                .title(station.title)
                .icon(BitmapDescriptorFactory.fromBitmap(createBitmapFromView(view))));
        // The station is attached to the marker so that onMarkerClick can read it back.
        marker.setObject(station);
        stationMarkers.put(station.id, marker);
    }

    private Bitmap createBitmapFromView(View view) {
        // UNSPECIFIED lets the view take its natural size. Layout is needed before draw, and the
        // max of 1 keeps createBitmap from throwing on a zero width or height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private boolean onMarkerClick(Marker marker) {
        // Markers that do not carry a Station return false, so the map handles the click in its
        // default way.
        if (marker.getObject() instanceof Station) {
            Station station = (Station) marker.getObject();
            StationStudentListActivity.start(this, station.id, station.pathId);
            return true;
        }
        return false;
    }

    /**
     * 驶离站点：移除站点标记和等候学生
     */
    private void onStationLeft(Station station) {
        // The station's marker leaves both the map and stationMarkers, and the waiting strip is
        // emptied.
        Marker marker = stationMarkers.remove(station.id);
        if (marker != null) {
            marker.remove();
        }
        waitBabies.clear();
        waitBabyAdapter.notifyDataSetChanged();
    }

    /**
     * 即将到站的等候学生
     */
    private void onWaitBabiesChanged(List<Baby> babies) {
        // A null list simply leaves the strip empty.
        waitBabies.clear();
        if (babies != null) {
            waitBabies.addAll(babies);
        }
        waitBabyAdapter.notifyDataSetChanged();
    }
}
