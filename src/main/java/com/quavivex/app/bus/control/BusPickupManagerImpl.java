/*
 * Holds the state of one bus pickup task as a process-wide singleton. That state covers the bus
 * direction, the selected paths, the swipe mode, per-path counts and cards bound to no baby, kept
 * in ObjectBox boxes and published through LiveData. Start-up goes through init, which either
 * restores the stored BusPickupTask or calls reset, which clears everything and fetches the path
 * list. Choosing a direction then syncs stations and babies and, on success, writes a fresh task
 * and ends in WAIT_FOR_LOCATION_READY or SYSTEM_READY, depending on StationTracker. Card swipes
 * are saved locally, then queued to MessageQueueManager.
 */
package com.quavivex.app.bus.control;

import app.toast.CollectionUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.bean.Notice;
import com.quavivex.app.bus.bean.PathStateInfo;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.constant.SwipeMode;
import com.quavivex.app.bus.constant.SwipeType;
import com.quavivex.app.bus.database.entity.ArrivedStation;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Baby_;
import com.quavivex.app.bus.database.entity.ExceptionCard;
import com.quavivex.app.bus.database.entity.ExceptionCard_;
import com.quavivex.app.bus.database.entity.ParentSwipeHistory;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Path_;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.Station_;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.database.entity.task.BusPickupTask;
import com.quavivex.app.bus.event.EventDeleteBaby;
import com.quavivex.app.bus.event.PathStationRequestSuccessEvent;
import com.quavivex.app.bus.event.TaskEvent;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.repository.BusStore;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.path.repository.PathRepository;
import com.quavivex.app.bus.path.repository.PathRepositoryImpl;
import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api.SuccessObserver;
import com.quavivex.app.bus.callback.Callback;
import com.quavivex.app.bus.remote.BusApiProxy;
import com.quavivex.app.bus.message.MessageQueueManager;
import com.quavivex.app.bus.websocket.model.SwipeMessage;
import com.quavivex.app.bus.websocket.model.SwipeParentMessage;
import com.quavivex.app.common.base.observable.FixedObservableArrayList;
import com.quavivex.http.DataResponse;
import app.db.DbHelper;
import app.event.EventBusHelper;
import app.toast.sound.SoundPlayer;

import io.objectbox.Box;
import io.objectbox.android.ObjectBoxLiveData;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Most methods call LiveData.setValue, which must run on the main thread; only syncPathList's
 * success callback and onTaskEvent use postValue.
 */
public class BusPickupManagerImpl implements BusStateManager {

    private final Logger logger = Logger.getLogger(BusPickupManagerImpl.class.getSimpleName());
    /**
     * Set once by init so later init calls return without reloading notices or restoring the task
     * again; reset and resetState never clear it.
     */
    private boolean initialized = false;
    private final BusApiProxy remoteDataSource = BusRepositoryFactory.getRepository();
    private final BusStore pickupTaskStore = BusDataRepository.getInstance();
    private final PathRepository pathStationSyncer = PathRepositoryImpl.getInstance();
    private final Box<BusPickupTask> pickupTaskBox = DbHelper.getInstance().getBox(BusPickupTask.class);
    private final Box<Path> pathBox = DbHelper.getInstance().getBox(Path.class);
    private final Box<Station> stationBox = DbHelper.getInstance().getBox(Station.class);
    private final Box<Baby> babyBox = DbHelper.getInstance().getBox(Baby.class);
    private final Box<SwipeHistory> swipeHistoryBox = DbHelper.getInstance().getBox(SwipeHistory.class);
    private final Box<ParentSwipeHistory> parentSwipeHistoryBox = DbHelper.getInstance().getBox(ParentSwipeHistory.class);
    //异常卡｜table
    private final Box<ExceptionCard> exceptionCardBox = DbHelper.getInstance().getBox(ExceptionCard.class);
    /**
     * Null after resetState; getSwipeMode derives it from directionLive and stores it when it is
     * null.
     */
    private final MediatorLiveData<SwipeMode> swipeModeLive = new MediatorLiveData<>();
    /**
     * Null means no task type has been chosen; getSwipeMode throws and handleUnknownCard returns
     * early in that case.
     */
    private final MutableLiveData<BusDirection> directionLive = new MutableLiveData<>();
    private final MutableLiveData<Integer> onBusCountLive = new MutableLiveData<>();
    /**
     * Exposed through observeEnabled; this class sets it to true in resetState and setDirection
     * and never sets it to false.
     */
    private final MutableLiveData<Boolean> loadingLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resetLive = new MutableLiveData<>();
    /**
     * Starts at NONE; start() compares the current value against WAIT_FOR_LOCATION_READY, so this
     * value drives the ready step.
     */
    private final MutableLiveData<TaskEvent> taskEventLive = new MutableLiveData<>(TaskEvent.NONE);
    /**
     * One PathStateInfo per selected path, appended by setCurrentPath in the same order as
     * selectedPaths; updateSwipeState and updateExceptionCards find entries by pathId and replace
     * them by index.
     */
    private final FixedObservableArrayList<PathStateInfo> pathStates = new FixedObservableArrayList<>();
    /**
     * Paths the bus currently serves; setCurrentPath skips any path already contained, so each
     * appears once, and getPaths hands out this same list.
     */
    private final FixedObservableArrayList<Path> selectedPaths = new FixedObservableArrayList<>();
    /**
     * Keyed by schoolId; the first selected path of a school supplies the coordinates and later
     * paths of that school don't overwrite them.
     */
    private final Map<Integer, LatLng> schoolLocations = new HashMap<>();
    /**
     * Filled by loadNotices or setNotices; getNotices returns this list itself.
     */
    private final List<Notice> notices = new ArrayList<>();
    /**
     * Created on first use in getExceptionCardLiveData; hasExceptionCards reads its last published
     * value.
     */
    private ObjectBoxLiveData<ExceptionCard> exceptionCardLiveData;
    /**
     * Volatile so the unlocked check in getInstance sees a fully built object.
     */
    private static volatile BusPickupManagerImpl instance;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from creating two instances.
     */
    public static BusStateManager getInstance() {
        if (instance == null) {
            synchronized (BusPickupManagerImpl.class) {
                if (instance == null) {
                    instance = new BusPickupManagerImpl();
                }
            }
        }
        return instance;
    }

    private BusPickupManagerImpl() {
    }

    /**
     * Filter for getBabies: a baby counts only if its busStatusInfo relation has a target and at
     * least one of its paths is in selectedPaths.
     */
    private boolean isBabyOnSelectedPath(Baby baby) {
        return baby.busStatusInfo.getTarget() != null && baby.pathList.hasA(selectedPaths::contains);
    }

    /**
     * Callback for the sync started by setDirection. Only an empty failList commits the direction:
     * it publishes the direction and its default swipe mode, stores a new task with that mode and
     * start time, and moves toward ready. On any failure directionLive stays null, as setDirection
     * left it.
     */
    private void onBabySyncResult(BusDirection direction, List successList, List failList) {
        if (CollectionUtils.isEmpty(failList)) {
            logger.debug(">>>>>>>>>>站点、学生信息同步成功");
            directionLive.setValue(direction);
            SwipeMode swipeMode = SwipeMode.from(direction);
            swipeModeLive.setValue(swipeMode);

            BusPickupTask busTask = new BusPickupTask();
            busTask.direction = direction.type;
            busTask.lastSwipeMode = swipeMode.getModeValue();
            busTask.startTime = System.currentTimeMillis();
            pickupTaskBox.put(busTask);

            taskEventLive.setValue(TaskEvent.SYNC_PATH_STATION_BABY_SUCCESS);

            // 若定位成功, 则进入签到系统
            updateReadyState();
        } else {
            logger.error(">>>>>>>>>存在部分线路 站点、学生信息同步失败");
            TaskEvent taskEvent = TaskEvent.SYNC_PATH_STATION_BABY_FAIL;
            // This writes to the object held by the static TaskEvent.SYNC_PATH_STATION_BABY_FAIL,
            // so observers read the failed paths from that shared event.
            taskEvent.data = failList;

            taskEventLive.setValue(taskEvent);
        }
    }

    /**
     * Callback for notifyPathChange: paths that synced are added to the stored task even when
     * others failed, then the listener, if any, receives both lists.
     */
    private void onOtherPathSyncResult(PathListener listener, List successList, List failList) {
        if (!CollectionUtils.isEmpty(successList)) {
            addPathsToTask(successList);
        }

        if (CollectionUtils.isEmpty(failList)) {
            logger.debug(">>>>>>>>>>非本车线路数据同步成功");
        } else {
            logger.error(">>>>>>>>>非本车线路数据同步失败");
        }

        if (listener != null)
            listener.onPathsChanged(successList, failList);
    }

    /**
     * onSuccess clears the list first, so a response with null or empty data leaves no notices.
     */
    private void loadNotices() {
        BusApiProxy proxy = BusRepositoryFactory.getRepository();
        proxy.getNotices().subscribe(new BaseObserver<DataResponse<List<Notice>>>() {

            @Override
            protected void onSuccess(DataResponse<List<Notice>> response) {
                notices.clear();
                if (response.data != null && !response.data.isEmpty()) {
                    notices.addAll(response.data);
                }
            }
        });
    }

    /**
     * 更新启动状态，若定位系统完成启动，则进入签到状态
     */
    private void updateReadyState() {
        // When this publishes WAIT_FOR_LOCATION_READY, a later start() call turns it into
        // SYSTEM_READY.
        if (!StationTracker.getInstance().isStarted()) {
            taskEventLive.setValue(TaskEvent.WAIT_FOR_LOCATION_READY);
        } else
            taskEventLive.setValue(TaskEvent.SYSTEM_READY);
    }

    /**
     * Called by reset and refresh; success leads the UI to choose a task type, failure publishes
     * SYNC_PATH_LIST_FAIL.
     */
    private void syncPathList() {
        taskEventLive.setValue(TaskEvent.SYNC_PATH_LIST);
        PathRepositoryImpl.getInstance().fetchPaths(new Callback<List<Path>>() {
            @Override
            public void onSuccess(List<Path> list) {
                // postValue can be called from any thread, unlike the setValue used in onError.
                taskEventLive.postValue(TaskEvent.CHOOSE_TASK_TYPE);
            }

            @Override
            public void onError(Throwable e) {
                taskEventLive.setValue(TaskEvent.SYNC_PATH_LIST_FAIL);
            }
        });
    }

    /**
     * Reads the single stored task and appends each path not yet in its pathList, so repeated
     * syncs add a path once; a stored task must exist, as written by onBabySyncResult.
     */
    private void addPathsToTask(@NonNull List<Path> paths) {
        BusPickupTask pickupTask = pickupTaskBox.query().build().findFirst();

        for (Path p : paths) {
            if (!pickupTask.pathList.contains(p)) {
                pickupTask.pathList.add(p);
            }
        }

        pickupTaskBox.put(pickupTask);
    }

    /**
     * Syncs every path the store holds for this direction; the outcome arrives in
     * onBabySyncResult.
     */
    private void syncPathStationBaby(@NonNull BusDirection direction) {
        taskEventLive.setValue(TaskEvent.SYNC_PATH_STATION_BABY);

        // 根据方向获取所有线路
        List<Path> pathList = pickupTaskStore.getPathsByDirection(direction);

        // 拉取线路数据
        pathStationSyncer.requestStationAndBabyInfo(pathList, (success, fail) -> onBabySyncResult(direction, success, fail));
    }

    /**
     * Syncs only the given paths; results go to onOtherPathSyncResult, which forwards them to
     * listener.
     */
    private void syncPaths(List<Path> paths, PathListener listener) {
        pathStationSyncer.requestStationAndBabyInfo(paths, (success, fail) -> onOtherPathSyncResult(listener, success, fail));
    }

    /**
     * The second warning runs on the main thread through a Handler bound to the main looper,
     * whatever thread calls this.
     */
    private void warnUnboundCard() {
        SoundPlayer.getInstance().playWarning();

        // 间隔500ms, 再响一次报警音频
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> SoundPlayer.getInstance().playWarning(), 500);
    }

    @Override
    public void observeReset(@NonNull LifecycleOwner owner, @NonNull Observer<Boolean> observer) {
        resetLive.observe(owner, observer);
    }

    @Override
    public void reset() {
        //清空状态
        resetState();

        //重新拉取线路信息
        syncPathList();
    }

    /**
     * Returns the first path in selection order that the baby belongs to, or null when none of the
     * selected paths match.
     */
    @Override
    @Nullable
    public Path findPathByBaby(Baby baby) {
        for (Path path : selectedPaths) {
            if (baby.pathList.contains(path))
                return path;
        }
        return null;
    }

    /**
     * Each path goes through setCurrentPath, which skips paths already selected; null or empty
     * input does nothing.
     */
    @Override
    public void setPaths(@Nullable List<Path> paths) {
        if (CollectionUtils.isEmpty(paths))
            return;
        for (Path path : paths) {
            setCurrentPath(path);
        }
    }

    @Override
    public void observeDirection(@NonNull LifecycleOwner owner, @NonNull Observer<BusDirection> observer) {
        directionLive.observe(owner, observer);
    }

    @Override
    public void observeEnabled(@NonNull LifecycleOwner owner, @NonNull Observer<Boolean> observer) {
        loadingLive.observe(owner, observer);
    }

    @Override
    public void observeSwipeCount(@NonNull LifecycleOwner owner, @NonNull Observer<Integer> observer) {
        onBusCountLive.observe(owner, observer);
    }

    @Override
    public List<Notice> getNotices() {
        return notices;
    }

    /**
     * Saves one swipe and queues it for upload. With a null baby, babyId is 0, babyName null and
     * the card comes from cardNo; with a baby, cardNo is ignored. latLng must not be null.
     */
    @Override
    public void reportSwipe(SwipeType swipeType, Baby baby, String cardNo, Path unsafePath, LatLng latLng, float speed) {
        boolean isBusSwipe = (swipeType == SwipeType.GOTO_SCHOOL_ON_BUS) || (swipeType == SwipeType.AFTER_SCHOOL_ON_BUS);

        // Flags from the type: is_school is 1 for GOTO_SCHOOL_OFF_BUS and AFTER_SCHOOL_ON_BUS,
        // in_status is 1 for both AFTER_SCHOOL types, and heading is 1 for both ON_BUS types. For
        // example, AFTER_SCHOOL_ON_BUS gives heading 1, in_status 1, is_school 1.
        int in_status = 0;
        int is_school = 0;
        switch (swipeType) {
            case GOTO_SCHOOL_ON_BUS:
                break;
            case GOTO_SCHOOL_OFF_BUS:
                is_school = 1;
                break;
            case AFTER_SCHOOL_ON_BUS:
                is_school = 1;
                in_status = 1;
                break;
            case AFTER_SCHOOL_OFF_BUS:
                in_status = 1;
                break;
        }

        Station station = null;
        ArrivedStation arrivedStation = null;
        // Without a path, pathId, station_id and last_station_id all stay 0.
        if (unsafePath != null) {
            station = StationTracker.getInstance().findStationByPath(unsafePath);
            arrivedStation = BusDataRepository.getInstance().getArrivedStation(unsafePath.id);
        }

        SwipeHistory swipe = new SwipeHistory();
        swipe.speed = speed;
        swipe.babyId = (baby != null ? baby.getBabyId() : 0);
        swipe.babyName = (baby != null ? baby.getBabyName() : null);
        swipe.card = (baby != null ? baby.getBabyCard() : cardNo);
        swipe.heading = isBusSwipe ? 1 : 0;
        swipe.pathId = unsafePath == null ? 0 : unsafePath.id;
        // posX holds latitude and posY longitude, both as decimal strings.
        swipe.posX = latLng.latitude + "";
        swipe.posY = latLng.longitude + "";
        // Unix time in seconds, cast to int.
        swipe.signTime = (int) (System.currentTimeMillis() / 1000);
        swipe.status = swipeType.getType();
        swipe.in_status = in_status;
        swipe.station_id = station == null ? 0 : station.id;
        swipe.last_station_id = arrivedStation == null ? 0 : arrivedStation.id;
        swipe.is_school = is_school;
        // ObjectBox assigns the new record its id on put, before the message is built from it.
        swipeHistoryBox.put(swipe);

        MessageQueueManager.getInstance().enqueue(new SwipeMessage(swipe));
    }

    @Override
    public void observeExceptionCards(@NonNull LifecycleOwner owner, @NonNull Observer<List<ExceptionCard>> observer) {
        getExceptionCardLiveData().observe(owner, observer);
    }

    /**
     * For a card bound to no baby: needs a chosen direction, reports the position against the
     * first selected path, keeps one ExceptionCard row per card, records the swipe and plays the
     * warning. The recorded swipe carries a path only when exactly one path is selected; with none
     * or several it is null.
     */
    @Override
    public void handleUnknownCard(@NonNull LatLng unsafeLocation, float unsafeSpeed, String cardNo, SwipeType swipeType) {
        BusDirection busDirection = directionLive.getValue();
        if (busDirection == null) {
            logger.error("程序异常：saveExceptionCard-> busDirection is null");
            return;
        }

        Path unsafePath = null;
        List<Path> paths = getPaths();
        // The position report is skipped when no path is selected; with several, the first in
        // selection order is used.
        if (!paths.isEmpty()) {
            unsafePath = paths.get(0);

            //上报刷卡信息
            remoteDataSource.reportPosition(cardNo, unsafePath.id, unsafeLocation).
                    observeOn(Schedulers.io()).subscribe(new SuccessObserver());
        }

        QueryBuilder<ExceptionCard> builder = exceptionCardBox.query();
        // Matching is case-sensitive, so card numbers differing only in letter case are separate
        // rows.
        builder.equal(ExceptionCard_.cardNo, cardNo, QueryBuilder.StringOrder.CASE_SENSITIVE);

        // 根据卡号 判断 table中是否存在
        ExceptionCard exceptionCard = builder.build().findFirst();
        //给未绑定学生刷卡表重新添加或者修改
        if (exceptionCard != null) {
            // An existing row is overwritten with the latest location, speed, direction and swipe
            // type instead of adding a second row.
            exceptionCard.latitude = unsafeLocation.latitude;
            exceptionCard.longitude = unsafeLocation.longitude;
            exceptionCard.speed = unsafeSpeed;

            exceptionCard.direction = busDirection.type;
            exceptionCard.swipeType = swipeType.getType();

            exceptionCardBox.put(exceptionCard);
        } else {
            exceptionCard = new ExceptionCard(cardNo, unsafeLocation, unsafeSpeed, busDirection, swipeType);

            exceptionCardBox.put(exceptionCard);
        }

        //保存刷卡记录
        reportSwipe(swipeType, null, cardNo, selectedPaths.size() == 1 ? selectedPaths.get(0) : null, unsafeLocation, unsafeSpeed);

        //提示用户未绑定
        warnUnboundCard();
    }

    /**
     * Empties stored task data, the station tracker, all selections and exception cards, then
     * publishes NONE, a reset signal, loading true and a null direction and mode.
     */
    public void resetState() {
        //清空数据库里的数据
        pickupTaskStore.flush();

        StationTracker.getInstance().reset();
        selectedPaths.clear();
        schoolLocations.clear();
        pathStates.clear();
        // The exception-card live query then publishes an empty list, so hasExceptionCards turns
        // false.
        exceptionCardBox.removeAll();

        taskEventLive.setValue(TaskEvent.NONE);
        resetLive.setValue(true);
        loadingLive.setValue(true);
        directionLive.setValue(null);
        swipeModeLive.setValue(null);
    }

    /**
     * A one-item Single subscribed on the io scheduler runs pickupTaskStore.clear() off the
     * caller's thread; this method returns at once.
     */
    @Override
    public void clearState() {
        //clear to reset table
        Single.just(1).subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Integer integer) {
                        pickupTaskStore.clear();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    /**
     * Renames every stored row with this id, then also renames matching objects in selectedPaths
     * by id so the in-memory list shows the new name.
     */
    @Override
    public void renamePath(long pathId, String pathName) {
        //修改线路名称
        QueryBuilder<Path> builder = pathBox.query();
        builder.equal(Path_.id, pathId);
        List<Path> list = builder.build().find();
        if (list.isEmpty()) {
            return;
        }
        for (Path src : list) {
            src.name = pathName;
        }
        pathBox.put(list);

        for (Path path : selectedPaths) {
            if (path.id == pathId) {
                path.name = pathName;
            }
        }
    }

    /**
     * Derives the mode from the direction on first use and caches it; throws IllegalStateException
     * when no direction is set, so callers must wait until a task type is chosen.
     */
    @Override
    @NonNull
    public SwipeMode getSwipeMode() {
        SwipeMode mode = swipeModeLive.getValue();
        if (mode == null) {
            BusDirection direction = directionLive.getValue();
            if (direction == null) {
                logger.error(">>>>>调用该方法之前，必须确保用户已经完成了任务类型选择");
                throw new IllegalStateException("请选择任务类型");
            }

            mode = SwipeMode.from(direction);
            swipeModeLive.setValue(mode);
        }

        return mode;
    }

    /**
     * The pathId condition runs in the query, the babyList check as a Java filter; results are
     * ordered by sort, so the lowest-sort match is returned.
     */
    @Override
    @Nullable
    public Station findStation(Baby baby, Path path) {
        QueryBuilder<Station> builder = stationBox.query();
        builder.equal(Station_.pathId, path.id);
        builder.filter(target -> target.babyList.contains(baby));
        builder.order(Station_.sort);

        List<Station> stations = builder.build().find();
        // More than one match is only logged; the first by sort is still returned.
        if (stations.size() > 1) {
            logger.error("存在学生一条线路绑定多个站点，有bug。姓名：" + baby.name);
        }

        return stations.isEmpty() ? null : stations.get(0);
    }

    /**
     * @return 如果存在异常卡返回true，否则返回false
     */
    @Override
    public boolean hasExceptionCards() {
        // exceptionCardLiveData is created lazily in getExceptionCardLiveData, and this method expects
        // it to exist already. It reads the last value the live query published.
        List<ExceptionCard> exceptionCards = exceptionCardLiveData.getValue();
        return !CollectionUtils.isEmpty(exceptionCards);
    }

    /**
     * Builds a live query over all exception cards on first call and reuses it afterwards;
     * observeExceptionCards goes through here.
     */
    @Override
    public ObjectBoxLiveData<ExceptionCard> getExceptionCardLiveData() {
        if (exceptionCardLiveData == null)
            exceptionCardLiveData = new ObjectBoxLiveData<>(exceptionCardBox.query().build());

        return exceptionCardLiveData;
    }

    /**
     * Repeating the current mode does nothing; a new mode is published and saved as lastSwipeMode
     * on the stored task so init can restore it.
     */
    @Override
    public void setSwipeMode(@NonNull SwipeMode mode) {
        SwipeMode prevMode = swipeModeLive.getValue();
        if (prevMode == null && mode == null)
            return;

        if (prevMode == mode)
            return;

        swipeModeLive.setValue(mode);

        BusPickupTask task = pickupTaskBox.query().build().findFirst();
        if (task != null) {
            // A null mode is stored as 0.
            task.lastSwipeMode = mode == null ? 0 : mode.getModeValue();
            pickupTaskBox.put(task);
        }
    }

    @Override
    public void refresh() {
        //重新同步线路
        syncPathList();
    }

    /**
     * An empty or null selection calls the listener at once with two nulls and syncs nothing, so
     * pathListener must be non-null on that branch.
     */
    @Override
    public void notifyPathChange(List<Path> selectedPaths, PathListener pathListener) {
        if (CollectionUtils.isEmpty(selectedPaths)) {
            pathListener.onPathsChanged(null, null);
            return;
        }
        syncPaths(selectedPaths, pathListener);
    }

    /**
     * Saves a ParentSwipeHistory with the location as latitude and longitude strings and Unix
     * seconds, then queues it for upload.
     */
    @Override
    public void recordSwipe(SwipeType type, String card, long parentId, LatLng location) {
        ParentSwipeHistory historyInDb = new ParentSwipeHistory();
        historyInDb.parentId = parentId;
        historyInDb.card = card;
        historyInDb.posX = location.latitude + "";
        historyInDb.posY = location.longitude + "";
        historyInDb.signTime = (int) (System.currentTimeMillis() / 1000);
        parentSwipeHistoryBox.put(historyInDb);

        MessageQueueManager.getInstance().enqueue(new SwipeParentMessage(historyInDb));
    }

    /**
     * Refreshes the on-bus, at-home and at-school counts of the PathStateInfo whose pathId
     * matches; nothing happens when no path states exist.
     */
    @Override
    public void updateSwipeState(@NonNull Path path, SwipeType swipeType) {
        if (path == null)
            return;

        int count = pathStates.size();
        if (count <= 0)
            return;

        for (int i = 0; i < count; i++) {
            PathStateInfo info = pathStates.get(i);
            if (info.pathId != path.id)
                continue;

            // Fresh counts come from the store, but they are copied into the existing object
            // rather than replacing it.
            PathStateInfo latest = pickupTaskStore.getPathState(path);
            info.onBusCount = latest.onBusCount;
            info.atHomeCount = latest.atHomeCount;
            info.atSchoolCount = latest.atSchoolCount;

            // The same object is written back at index i, and the loop stops after the first
            // match.
            pathStates.set(i, info);
            break;
        }
    }

    /**
     * Removes pathId from one baby when babyId is positive, otherwise from each baby in babyIds;
     * missing babies end the method quietly and any exception is logged, not thrown.
     */
    @Override
    public void onBabyDeleted(EventDeleteBaby event) {
        try {
            // Path ids below 1 are ignored.
            if (event.pathId < 1)
                return;

            if (event.babyId > 0L) {
                Baby baby = babyBox.get(event.babyId);
                if (baby == null)
                    return;

                baby.pathList.removeById(event.pathId);
                babyBox.put(baby);
            } else {
                if (event.babyIds != null) {
                    QueryBuilder<Baby> builder = babyBox.query();
                    builder.in(Baby_.id, event.babyIds);
                    List<Baby> list = builder.build().find();
                    if (list.isEmpty())
                        return;
                    for (Baby baby : list) {
                        baby.pathList.removeById(event.pathId);
                    }
                    babyBox.put(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("notifyBabyDelete error: " + e.getMessage());
        }
    }

    /**
     * postValue lets this run from any thread, but TASK_END also calls reset, whose setValue calls
     * require the main thread.
     */
    @Override
    public void onTaskEvent(@NonNull TaskEvent event) {
        taskEventLive.postValue(event);

        if (event == TaskEvent.TASK_END) {
            reset();
        }
    }

    /**
     * Adds a path to the running task: records its school location, appends it to selectedPaths
     * and to the stored task, adds its state entry, loads its stations into StationTracker,
     * refreshes the on-bus count and posts PathStationRequestSuccessEvent. A stored task must
     * exist.
     */
    @Override
    public void setCurrentPath(@NonNull Path path) {
        // Runs before the duplicate check, so even an already selected path can register its
        // school.
        if (!schoolLocations.containsKey(path.schoolId)) {
            LatLng location = new LatLng(path.latitude, path.longitude);
            schoolLocations.put(path.schoolId, location);
        }

        // Already selected paths stop here, which keeps pathStates and the tracker free of
        // duplicates.
        if (selectedPaths.contains(path))
            return;

        selectedPaths.add(path);

        BusPickupTask pickupTask = pickupTaskBox.query().build().findFirst();
        if (!pickupTask.pathList.contains(path)) {
            pickupTask.pathList.add(path);
            pickupTaskBox.put(pickupTask);
        }

        pathStates.add(pickupTaskStore.getPathState(path));

        List<Station> list = BusDataRepository.getInstance().getStations(path.id);

        StationTracker.getInstance().loadStations(list);

        // Counts ON_BUS babies across all selected paths, including the one just added.
        this.onBusCountLive.setValue(CollectionUtils.getSize(getBabies()));
        EventBusHelper.post(new PathStationRequestSuccessEvent(list));
    }

    /**
     * Returns the live list itself, so callers see later selections and changes made through it
     * affect this manager.
     */
    @Override
    @NonNull
    public List<Path> getPaths() {
        return selectedPaths;
    }

    /**
     * Null or the current direction does nothing; otherwise the stored task and all selections are
     * dropped and the new direction is synced.
     */
    @Override
    public void setDirection(BusDirection direction) {
        if (direction == null || direction == directionLive.getValue())
            return;

        // The direction is published again only by onBabySyncResult after a fully successful sync.
        directionLive.setValue(null);

        pickupTaskBox.removeAll();
        selectedPaths.clear();
        schoolLocations.clear();
        pathStates.clear();

        loadingLive.setValue(true);

        syncPathStationBaby(direction);
    }

    /**
     * Restores the stored task's direction and saved swipe mode, then replays its paths; without a
     * stored task reset starts from the path list.
     */
    @Override
    public void init(@NonNull Context context) {
        if (initialized)
            return;

        initialized = true;
        loadNotices();

        //查看是否存在历史任务，若无，则执行全量更新操作
        BusPickupTask pickupTask = pickupTaskStore.getPickupTask();
        if (pickupTask == null) {
            reset();
            return;
        }

        // The stored int direction is mapped back to BusDirection before its mode is rebuilt from
        // lastSwipeMode.
        BusDirection direction = BusDirection.get(pickupTask.direction);
        directionLive.setValue(direction);

        logger.debug(">>>>>>>history swipe mode is: " + pickupTask.lastSwipeMode);
        SwipeMode swipeMode = SwipeMode.from(direction, pickupTask.lastSwipeMode);
        swipeModeLive.setValue(swipeMode);

        logger.debug(">>>>>>开始恢复历史任务");
        restoreHistoryTask(pickupTask);
    }

    /**
     * Replays the saved paths through setCurrentPath, then checks whether location is ready.
     */
    private void restoreHistoryTask(@NonNull BusPickupTask pickupTask) {
        taskEventLive.setValue(TaskEvent.RESTORE_HISTORY_TASK);
        setPaths(pickupTask.pathList);

        updateReadyState();
    }

    /**
     * Only WAIT_FOR_LOCATION_READY moves to SYSTEM_READY; any other value is left alone, so
     * calling it early or twice changes nothing.
     */
    @Override
    public void start() {
        if (taskEventLive.getValue() == TaskEvent.WAIT_FOR_LOCATION_READY) {
            taskEventLive.setValue(TaskEvent.SYSTEM_READY);
        }
    }

    @Override
    @NonNull
    public FixedObservableArrayList<PathStateInfo> getPathStates() {
        return pathStates;
    }

    /**
     * Copies the entries into the held list, so later changes to the argument don't reach
     * getNotices.
     */
    @Override
    public void setNotices(@NonNull List<Notice> notices) {
        this.notices.clear();
        this.notices.addAll(notices);
    }

    /**
     * For each pair whose card has an exception row, deletes that row, then, if the baby exists
     * and belongs to one of paths, saves a swipe with the card's stored swipeType. Pairs without
     * an exception row are skipped.
     */
    @Override
    public void bindCards(List<CardBaby> binds, List<Path> paths) {
        if (CollectionUtils.isEmpty(binds))
            return;

        for (CardBaby bind : binds) {
            QueryBuilder<ExceptionCard> builder = exceptionCardBox.query();
            builder.equal(ExceptionCard_.cardNo, bind.card, QueryBuilder.StringOrder.CASE_SENSITIVE);

            ExceptionCard card = builder.build().findFirst();
            if (card != null) {
                //删除异常表中该卡
                exceptionCardBox.remove(card);

                //本地写入刷卡表
                Baby baby = babyBox.get(bind.baby_id);
                if (baby != null) {

                    Path path = null;
                    // The first of the baby's own paths found in paths is used; with no match no
                    // swipe is saved.
                    for (Path p : baby.pathList) {
                        if (paths.contains(p)) {
                            path = p;
                            break;
                        }
                    }

                    if (path != null)
                        SwipeHandler.getInstance().saveSwipeBaby(baby, path, card.swipeType);
                }
            }
        }
    }

    /**
     * The ON_BUS status check runs in the query, the selected-path check as a Java filter.
     */
    @Override
    public List<Baby> getBabies() {
        QueryBuilder<Baby> builder = babyBox.query();
        builder.equal(Baby_.status, BabyState.ON_BUS.status);
        builder.filter(this::isBabyOnSelectedPath);

        return builder.build().find();
    }

    /**
     * An empty or null list returns before removing anything or refreshing counts.
     */
    @Override
    public void updateExceptionCards(Path currentPath, List<ExceptionCard> exceptionCardList) {
        if (CollectionUtils.isEmpty(exceptionCardList))
            return;

        // Counts are refreshed after removal, matching entries by currentPath's id as
        // updateSwipeState does.
        exceptionCardBox.remove(exceptionCardList);

        //刷新线路状态
        int count = pathStates.size();
        for (int i = 0; i < count; i++) {
            PathStateInfo info = pathStates.get(i);
            if (info.pathId != currentPath.id)
                continue;

            PathStateInfo latest = pickupTaskStore.getPathState(currentPath);
            info.onBusCount = latest.onBusCount;
            info.atHomeCount = latest.atHomeCount;
            info.atSchoolCount = latest.atSchoolCount;

            pathStates.set(i, info);
            break;
        }
    }

    @Override
    public void observeSwipeMode(@NonNull LifecycleOwner owner, @NonNull Observer<SwipeMode> observer) {
        swipeModeLive.observe(owner, observer);
    }

    @Override
    public void observeTaskEvent(@NonNull LifecycleOwner owner, @NonNull Observer<TaskEvent> observer) {
        taskEventLive.observe(owner, observer);
    }

    /**
     * Null until a direction has been chosen or restored.
     */
    @Override
    public BusDirection getDirection() {
        return directionLive.getValue();
    }
}
