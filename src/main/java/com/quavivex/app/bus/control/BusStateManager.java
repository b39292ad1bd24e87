/*
 * Declares the contract for the shared state of a bus trip: the chosen direction and card-swipe
 * mode, the active paths and their stations, notices, the roster of babies, per-path swipe state
 * and exception cards. Callers read current values through getters and follow changes by
 * registering lifecycle-bound observers for enabled, reset, swipe mode, direction, swipe count,
 * task events and exception cards. In the shown code, StationTracker and SwipeHandler reach it
 * through BusPickupManagerImpl.getInstance(), reading direction and swipe mode before they act on
 * a location or a card swipe.
 */
package com.quavivex.app.bus.control;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.bean.Notice;
import com.quavivex.app.bus.bean.PathStateInfo;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.constant.SwipeMode;
import com.quavivex.app.bus.constant.SwipeType;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.ExceptionCard;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.event.EventDeleteBaby;
import com.quavivex.app.bus.event.TaskEvent;
import com.quavivex.app.common.base.observable.FixedObservableArrayList;

import io.objectbox.android.ObjectBoxLiveData;

import java.util.List;

public interface BusStateManager {

    void init(@NonNull Context context);

    /**
     * StationTracker calls this once, on the first location whose latitude and longitude are both
     * non-zero.
     */
    void start();

    /**
     * SwipeHandler sends TaskEvent.TASK_END here after a non-boarding swipe when no SwipeBaby row
     * with ON_BUS status is left.
     */
    void onTaskEvent(@NonNull TaskEvent event);

    void observeTaskEvent(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<TaskEvent> observer);

    boolean hasExceptionCards();

    void clearState();

    /**
     * @param lifecycleOwner 生命周期限制
     * @param observer       观察者
     */
    void observeEnabled(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<Boolean> observer);

    void observeReset(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<Boolean> observer);

    void refresh();

    void reset();

    /**
     * 设置刷卡模式
     *
     * @param swipeMode 刷卡模式
     */
    void setSwipeMode(@NonNull SwipeMode swipeMode);

    /**
     * 监听刷卡模式改变状态
     *
     * @param lifecycleOwner 生命周期限制
     * @param observer       观察者
     */
    void observeSwipeMode(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<SwipeMode> observer);

    /**
     * 获取刷卡模式
     *
     * @return 刷卡模式
     */
    @NonNull
    SwipeMode getSwipeMode();

    /**
     * 设置行车方向
     *
     * @param direction 行车方向
     */
    void setDirection(BusDirection direction);

    /**
     * 获取当前的行车方向
     *
     * @return 当前的行车方向
     */
    @Nullable
    BusDirection getDirection();

    /**
     * 监听行车方向改变状态
     *
     * @param lifecycleOwner 生命周期限制
     * @param observer       观察者
     */
    void observeDirection(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<BusDirection> observer);

    /**
     * 监听刷卡数量
     *
     * @param lifecycleOwner 生命周期限制
     * @param observer       观察者
     */
    void observeSwipeCount(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<Integer> observer);

    /**
     * 获取线路
     *
     * @return 线路
     */
    @NonNull
    List<Path> getPaths();

    /**
     * Takes a nullable list, while getPaths is declared non-null, so SwipeHandler calls contains
     * on the getPaths result without a null check.
     */
    void setPaths(@Nullable List<Path> paths);

    /**
     * The listener gets two lists, effective paths and invalid paths, as PathListener declares
     * them.
     */
    void notifyPathChange(List<Path> selectedPathSet, PathListener listener);

    /**
     * 根据baby查找班车线路
     *
     * @param baby 学生
     * @return 学生所属的路线
     */
    @Nullable
    Path findPathByBaby(Baby baby);

    /**
     * 根据baby和path查找停车点
     *
     * @param baby 学生
     * @param path 路线
     * @return 停车点
     */
    @Nullable
    Station findStation(Baby baby, Path path);

    /**
     * @return 公告列表
     */
    List<Notice> getNotices();

    void setNotices(List<Notice> notices);

    /** 卡号和人员绑定 */
    void bindCards(List<CardBaby> cards, List<Path> pathList);

    /**
     * 获取人员名单列表
     *
     * @return 人员名单列表
     */
    List<Baby> getBabies();

    /**
     * 获取刷卡状态数据
     *
     * @return 刷卡状态数据
     */
    @NonNull
    FixedObservableArrayList<PathStateInfo> getPathStates();

    /** 用于刷卡成功后刷新状态： 已上车、已离校、已到家 */
    void updateSwipeState(@NonNull Path path, SwipeType type);

    /**
     * SwipeHandler calls this for each baby swipe after the baby's status and SwipeBaby row are
     * saved and before updateSwipeState; likeLatLng is (0,0) and speed is 0 for
     * GOTO_SCHOOL_OFF_BUS and AFTER_SCHOOL_ON_BUS swipes.
     */
    void reportSwipe(SwipeType type, Baby baby, String card, Path path, LatLng likeLatLng, float speed);

    /** 处理未知卡片 */
    void handleUnknownCard(@NonNull LatLng latLng, float speed, String cardNo, SwipeType type);

    /** 获取异常卡片 */
    void observeExceptionCards(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<List<ExceptionCard>> observer);

    /** 更新异常卡片处理结果 */
    void updateExceptionCards(Path path, List<ExceptionCard> cards);

    /** 获取异常卡片 */
    ObjectBoxLiveData<ExceptionCard> getExceptionCardLiveData();

    /**
     * 删除学生
     *
     * @param event {@link EventDeleteBaby}
     */
    void onBabyDeleted(EventDeleteBaby event);

    /**
     * 刷卡记录
     */
    void recordSwipe(SwipeType swipeType, String cardNo, long parentId, LatLng latLng);

    /**
     * SwipeHandler calls this when none of a baby's paths is in getPaths(), passing the first of
     * the baby's paths whose direction matches the current direction type.
     */
    void setCurrentPath(@NonNull Path path);

    void renamePath(long pathId, String pathName);

}
