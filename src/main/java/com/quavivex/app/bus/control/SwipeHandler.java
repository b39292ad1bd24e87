/*
 * Handles one card read from start to finish. It resolves the card to a baby or a parent and picks
 * the swipe type from the current swipe mode. It then persists the new status, reports the swipe
 * to the bus state manager and gives audible feedback. onCardSwiped sends baby cards to
 * handleBabySwipe, parent cards to handleCustodySwipe and unmatched cards to handleUnknownCard,
 * and checks the distance to the station for after-school drop-offs. Results reach observers
 * through LiveData setValue calls, which require the main thread.
 */
package com.quavivex.app.bus.control;

import app.db.DbHelper;
import app.toast.PreferenceHelper;
import app.toast.sound.SoundPlayer;
import app.core.media.speech.SpeechManager;

import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.constant.SwipeType;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Baby_;
import com.quavivex.app.bus.database.entity.Custody;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.SwipeBaby;
import com.quavivex.app.bus.database.entity.SwipeBaby_;
import com.quavivex.app.bus.database.entity.SwipeParent;
import com.quavivex.app.bus.event.ParentSwipeSuccessEvent;
import com.quavivex.app.bus.event.SwipeSuccessEvent;
import com.quavivex.app.bus.event.TaskEvent;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.List;

import org.apache.log4j.Logger;

public class SwipeHandler {
    private final Logger logger = Logger.getLogger(SwipeHandler.class.getSimpleName());
    private static volatile SwipeHandler instance;

    private final Box<Baby> babyBox = DbHelper.getInstance().getBox(Baby.class);
    private final Box<SwipeBaby> swipeBabyBox = DbHelper.getInstance().getBox(SwipeBaby.class);
    private final Box<SwipeParent> swipeParentBox = DbHelper.getInstance().getBox(SwipeParent.class);
    private final MutableLiveData<Boolean> offBusLiveData = new MutableLiveData<>();
    /**
     * Maps null or false to false, so observers see true only after a GOTO_SCHOOL_OFF_BUS swipe.
     */
    public final LiveData<Boolean> offBusState = Transformations.map(offBusLiveData, value -> value != null && value);
    private final MutableLiveData<SwipeSuccessEvent> swipeSuccessLiveData = new MutableLiveData<>();
    private final MutableLiveData<ParentSwipeSuccessEvent> parentSwipeLiveData = new MutableLiveData<>();

    /**
     * Time of the previous card read, -1 before any; together with lastLocation it lets a burst of
     * swipes share one position.
     */
    public long lastSwipeTime = -1;
    public Location lastLocation = null;

    private SwipeHandler() {

    }

    public static SwipeHandler getInstance() {
        if (null == instance) {
            synchronized (SwipeHandler.class) {
                if (null == instance) {
                    instance = new SwipeHandler();
                }
            }
        }
        return instance;
    }

    private void playOffBusWarning() {
        SoundPlayer.getInstance().playWarningOffBus();
    }

    /**
     * Saves the SwipeParent row, records the swipe with the manager, then notifies parent-swipe
     * observers; baby may be null here.
     */
    private void handleParentSwipe(String cardNo, long custodyId, Baby baby, @NonNull SwipeType swipeType, LatLng likeLatLng) {
        saveSwipeParent(cardNo, custodyId);
        BusPickupManagerImpl.getInstance().recordSwipe(swipeType, cardNo, custodyId, likeLatLng);
        parentSwipeLiveData.setValue(new ParentSwipeSuccessEvent(baby, swipeType));
    }

    /**
     * The status follows the swipe type: either boarding type gives ON_BUS, AFTER_SCHOOL_OFF_BUS
     * gives AT_HOME, and any other type gives AT_SCHOOL. The baby row is saved before the path
     * lookup, so when no path is found the new status stays stored while the thrown
     * IllegalStateException skips the SwipeBaby row, the report and both updates.
     */
    private void handleBabySwipe(Baby baby, @NonNull SwipeType swipeType, LatLng likeLatLng, float speed) {
        int status;
        switch (swipeType) {
            case AFTER_SCHOOL_ON_BUS:
            case GOTO_SCHOOL_ON_BUS:
                status = BabyState.ON_BUS.status;
                baby.status = status;
                break;
            case AFTER_SCHOOL_OFF_BUS:
                status = BabyState.AT_HOME.status;
                baby.status = status;
                break;
            default:
                status = BabyState.AT_SCHOOL.status;
                baby.status = status;
                break;
        }
        babyBox.put(baby);

        Path path = BusPickupManagerImpl.getInstance().findPathByBaby(baby);
        if (null == path) {
            logger.error(">>>>>baby 找不到线路，程序有bug");
            throw new IllegalStateException("找不到学生绑定的线路");
        } else {
            saveSwipeBaby(baby, path, status);
        }

        BusPickupManagerImpl.getInstance().reportSwipe(swipeType, baby, baby.getBabyCard(), path, likeLatLng, speed);

        swipeSuccessLiveData.setValue(new SwipeSuccessEvent(baby, swipeType));

        BusPickupManagerImpl.getInstance().updateSwipeState(path, swipeType);
    }

    /**
     * When getting off is allowed, a parent pick-up baby gets a spoken reminder; other babies get
     * a pass sound, or their name spoken when the switchSpeech preference is on. When it is not
     * allowed, a spoken warning plays, mentioning parent pick-up where it applies.
     */
    private void announceOffBus(Baby baby, boolean canOffBus) {
        if (canOffBus) { // 提示下车
            if (baby.isParentPickUp()) {// 家长接送
                SpeechManager.getInstance().speak(baby.name + "、下车、、家长接送");
            } else {
                // 是否开启语音播报所有上车通过
                if (!PreferenceHelper.getBoolean("switchSpeech", false)) {
                    SoundPlayer.getInstance().playPass();
                } else {
                    SpeechManager.getInstance().speak(baby.name + "、、下车");
                }
            }
        } else {
            // 提示不能下车
            if (baby.isParentPickUp()) {// 家长接送
                SpeechManager.getInstance().speak("注意、" + baby.name + "、、不能下车、、家长接送");
            } else {
                SpeechManager.getInstance().speak("注意、" + baby.name + "、、不能下车");
            }
        }
    }

    /**
     * Read from the swipe mode on every call, so a mode switched by StationTracker applies to the
     * next swipe.
     */
    private SwipeType getCurrentSwipeType() {
        return BusPickupManagerImpl.getInstance().getSwipeMode().getSwipeType();
    }

    /**
     * Returns false when no custody matches cardNo for this baby. With a null baby, the baby is
     * taken from the custody record, and the prompt omits the name if that also yields null.
     */
    private boolean handleCustodySwipe(String cardNo, Baby baby, SwipeType swipeType, LatLng likeLatLng) {
        Custody custody = BusDataRepository.getInstance().findCustody(cardNo, baby);
        if (custody != null) {
            if (baby == null) {
                baby = BusDataRepository.getInstance().getBabyOf(custody);
            }

            handleParentSwipe(cardNo, custody.id, baby, swipeType, likeLatLng);
            SpeechManager.getInstance().speak("家长卡、、" + (baby == null ? "" : baby.name));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns after a warning sound for an empty card number, and after a direction prompt when no
     * direction is set, so the steps below run with a direction chosen.
     */
    public void onCardSwiped(@Nullable Location location, String cardNo) {

        if (TextUtils.isEmpty(cardNo)) {
            SoundPlayer.getInstance().playWarning();
            logger.error("卡号读取失败：carNo is empty or null");
            return;
        }

        logger.debug(">>>>cardNo:" + cardNo);

        BusDirection busDirection = BusPickupManagerImpl.getInstance().getDirection();
        if (busDirection == null) {
            SoundPlayer.getInstance().playPromptDirection();
            return;
        }

        // A match on either the card or the shuttle card field counts; comparison is
        // case-sensitive, and only the first match is used.
        QueryBuilder<Baby> builder = babyBox.query();
        builder.equal(Baby_.card, cardNo, QueryBuilder.StringOrder.CASE_SENSITIVE);
        builder.or();
        builder.equal(Baby_.shuttleCard, cardNo, QueryBuilder.StringOrder.CASE_SENSITIVE);
        Baby baby = builder.build().findFirst();

        // 如果上次刷卡时间不超过15秒就拿上次刷卡的位置
        if (lastLocation != null && System.currentTimeMillis() - lastSwipeTime <= 15000L) {
            location = lastLocation;
        } else {
            // 位置有可能是 0,0 的情况
            lastLocation = location;
        }
        lastSwipeTime = System.currentTimeMillis();

        SwipeType likeSwipeType = getCurrentSwipeType();
        LatLng likeLatLng = new LatLng(0, 0);
        float speed = 0.0f;
        // GOTO_SCHOOL_OFF_BUS and AFTER_SCHOOL_ON_BUS swipes are reported at (0,0) with speed 0;
        // other types use the location, or (0,0) and 0 when it is null.
        if (likeSwipeType != SwipeType.GOTO_SCHOOL_OFF_BUS && likeSwipeType != SwipeType.AFTER_SCHOOL_ON_BUS) {
            likeLatLng = location == null ? new LatLng(0, 0) : new LatLng(location.getLatitude(), location.getLongitude());
            speed = location == null ? 0.0f : location.getSpeed();
        }

        // 卡号不属于任何学生
        if (baby == null) {
            //<editor-fold defaultstate="collapsed" desc="<<<State 1:delegate card to unknownCard>>>">
            //<editor-fold defaultstate="collapsed" desc="<<<<<<<处理家长卡>>>>>>">
            if (likeSwipeType == SwipeType.AFTER_SCHOOL_OFF_BUS) {
                // 有可能是家长卡
                if (handleCustodySwipe(cardNo, null, likeSwipeType, likeLatLng)) {
                    // An unmatched card is tried as a parent card only during after-school
                    // drop-off; a matching custody record ends handling there, otherwise it goes
                    // to handleUnknownCard.
                    return;
                }
            }
            //</editor-fold>
            BusPickupManagerImpl.getInstance().handleUnknownCard(likeLatLng, speed, cardNo, likeSwipeType);
            //</editor-fold>
            return;
        }

        //<editor-fold defaultstate="collapsed" desc="<<<State 2:交换线路>>>">
        List<Path> effectivePathList = BusPickupManagerImpl.getInstance().getPaths();
        // If none of the baby's paths is among the effective paths, the first of the baby's paths
        // whose direction matches the current direction becomes current; with no match, nothing
        // changes.
        boolean contains = false;
        for (Path path : baby.pathList) {
            if (effectivePathList.contains(path)) {
                contains = true;
                break;
            }
        }

        if (!contains) {
            BusDirection direction = BusPickupManagerImpl.getInstance().getDirection();
            for (Path path : baby.pathList) {
                if (direction.type == path.direction) {
                    BusPickupManagerImpl.getInstance().setCurrentPath(path);
                    break;
                }
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="<<<State 3:SwipeBaby>>>">
        // 处理学生卡
        if (SwipeType.GOTO_SCHOOL_ON_BUS == likeSwipeType || SwipeType.AFTER_SCHOOL_ON_BUS == likeSwipeType) {
            // 如果开启语音播报所有上车通过
            if (PreferenceHelper.getBoolean("switchSpeech", false)) {
                SpeechManager.getInstance().speak(baby.getClassInfo() + "、" + baby.getBabyName() + "、、上车");
            } else {
                SoundPlayer.getInstance().playPass();
            }
            // Boarding swipes give feedback before the state is saved. Other types save first, so
            // the status and SwipeBaby row are updated before the station check and the
            // end-of-task query below.
            handleBabySwipe(baby, likeSwipeType, likeLatLng, speed);
        } else {
            handleBabySwipe(baby, likeSwipeType, likeLatLng, speed);

            // 处理放学下车
            if (likeSwipeType == SwipeType.AFTER_SCHOOL_OFF_BUS) {
                //<editor-fold defaultstate="collapsed" desc="<<<<<<<处理学生卡下车>>>>>>">
                if (baby.isParentPickUp()) {
                    // A parent pick-up baby is let off only once a parent swipe is saved.
                    // Otherwise the same card number is tried against the baby's custody records,
                    // and a failed match plays the off-bus warning.
                    if (BusDataRepository.getInstance().getSwipeParent(baby) != null) {
                        checkOffBusAtStation(baby, likeLatLng);
                    } else {
                        if (handleCustodySwipe(cardNo, baby, likeSwipeType, likeLatLng)) {
                            // 处理成功
                        } else {
                            // 处理失败
                            // 注意下车
                            playOffBusWarning();
                        }
                    }
                } else {
                    checkOffBusAtStation(baby, likeLatLng);
                }
                //</editor-fold>
            } else if (likeSwipeType == SwipeType.GOTO_SCHOOL_OFF_BUS) {
                //<editor-fold defaultstate="collapsed" desc="<<<<<<<处理到校下车>>>>>>">
                // 是否开启语音播报所有上车通过
                if (PreferenceHelper.getBoolean("switchSpeech", false)) {
                    SpeechManager.getInstance().speak(baby.getBabyName() + "、、下车");
                } else {
                    SoundPlayer.getInstance().playPass();
                }
                //</editor-fold>
                //<editor-fold defaultstate="collapsed" desc="<<<<<<<告诉界面可以刷新>>>>>>">
                offBusLiveData.setValue(true);
                //</editor-fold>
            }
            // After any non-boarding swipe, the task ends when no SwipeBaby row still has ON_BUS
            // status; when the last boarded baby gets off, the query finds none and TASK_END is
            // sent.
            QueryBuilder<SwipeBaby> swipeBabyBuilder = swipeBabyBox.query();
            swipeBabyBuilder.equal(SwipeBaby_.status, BabyState.ON_BUS.status);
            SwipeBaby swipeBaby = swipeBabyBuilder.build().findFirst();
            if (null == swipeBaby) {
                BusPickupManagerImpl.getInstance().onTaskEvent(TaskEvent.TASK_END);
            }
        }
        //</editor-fold>
    }

    /**
     * Getting off is allowed when no path or no station is found, or when the swipe point is
     * within 200 m of the station: 150 m allows it, 250 m gives the warning. Exceptions are
     * logged, and nothing is announced.
     */
    private void checkOffBusAtStation(Baby baby, LatLng likeLatLng) {
        try {
            Path foundPath = BusPickupManagerImpl.getInstance().findPathByBaby(baby);
            boolean canOffBus = false;
            if (foundPath == null) {
                logger.error(">>>>baby找不到线路，程序存在bug");
                canOffBus = true;
            } else {
                Station foundStation = BusPickupManagerImpl.getInstance().findStation(baby, foundPath);
                if (foundStation == null) {
                    canOffBus = true;
                } else {
                    LatLng stationLatLng = foundStation.getLatlng();
                    // 控制误差范围 200 米
                    float distance = AMapUtils.calculateLineDistance(stationLatLng, likeLatLng);
                    canOffBus = distance <= 200;
                }
            }
            announceOffBus(baby, canOffBus);
        } catch (Exception e) {
            logger.error("checkIsOffBusInStationAndSpeak>>>>" + e.getMessage());
        }
    }

    public void observeParentSwipe(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<ParentSwipeSuccessEvent> observer) {
        parentSwipeLiveData.observe(lifecycleOwner, observer);
    }

    public void observeSwipeSuccess(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<SwipeSuccessEvent> observer) {
        swipeSuccessLiveData.observe(lifecycleOwner, observer);
    }

    /**
     * A null path saves nothing. The row reuses the baby's id, so each baby has one SwipeBaby row,
     * replaced by later swipes.
     */
    public void saveSwipeBaby(Baby baby, Path path, int status) {
        if (path == null) {
            return;
        }

        SwipeBaby swipeBaby = new SwipeBaby();
        swipeBaby.id = baby.id;
        swipeBaby.name = baby.name;
        swipeBaby.head = baby.head;
        swipeBaby.card = baby.card;
        swipeBaby.className = baby.getClassName();
        swipeBaby.gradleName = baby.getGradeName();
        swipeBaby.pathId = path.id;
        swipeBaby.pathName = path.name;
        swipeBaby.status = status;
        swipeBaby.busType = baby.bus_type;

        swipeBabyBox.put(swipeBaby);
    }

    /**
     * Keyed by custody id, so repeated swipes by one guardian reuse the same row; onCardSwiped
     * later checks getSwipeParent before letting a parent pick-up baby off.
     */
    public void saveSwipeParent(String cardNo, long custodyId) {
        SwipeParent swipeParent = new SwipeParent();
        swipeParent.id = custodyId;
        swipeParent.card = cardNo;
        swipeParentBox.put(swipeParent);
    }
}
