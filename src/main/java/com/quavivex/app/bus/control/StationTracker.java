/*
 * Turns each location update into bus-trip side effects. It stores the position and checks whether
 * the bus is inside a school area, switching the automatic swipe mode. It then tracks which
 * pending stations the bus is near or has left, and queues the position for upload. Stations enter
 * pendingStations through loadStations and move into nearbyStations while within a speed-dependent
 * radius. Once the bus is more than 200 m away, each station is saved as an ArrivedStation row,
 * published to station observers and dropped from pending. A single lazily created instance holds
 * this state, and the first valid location triggers BusStateManager.start().
 */
package com.quavivex.app.bus.control;

import app.db.DbHelper;
import app.event.EventBusHelper;
import app.toast.CollectionUtils;
import app.core.media.speech.SpeechManager;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.constant.SwipeMode;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.database.entity.ArrivedStation;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.event.BusDriveInSchoolEvent;
import com.quavivex.app.bus.message.MessageQueueManager;
import com.quavivex.app.bus.utils.LatLngUtils;
import com.quavivex.app.bus.websocket.model.LocationMessage;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class StationTracker {

    private final Logger logger = Logger.getLogger(StationTracker.class.getSimpleName());
    /**
     * Resolved once when the singleton is built; every direction and swipe-mode read below goes
     * through it.
     */
    private final BusStateManager busFacade = BusPickupManagerImpl.getInstance();

    private final Box<ArrivedStation> arrivedStationBox = DbHelper.getInstance().getBox(ArrivedStation.class);

    private final List<Station> nearbyStations = new ArrayList<>();
    /**
     * Iterators of a CopyOnWriteArrayList work on a snapshot, so the loop in updateStationStatus
     * is unaffected by stations added through loadStations meanwhile.
     */
    private final List<Station> pendingStations = new CopyOnWriteArrayList<>();
    private final MutableLiveData<Station> stationLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<Baby>> babyLiveData = new MutableLiveData<>();
    private Location lastLocation;
    private long lastLocationTime;
    private boolean started = false;
    private static volatile StationTracker instance;
    /**
     * Counts arrival announcement rounds for the current nearbyStations. It is reset to -1
     * whenever a station is added, and rounds run while it is below 2: -1 to 0, 0 to 1, 1 to 2, so
     * three rounds in all.
     */
    private int checkCount = -1;

    private StationTracker() {

    }

    public static StationTracker getInstance() {
        if (null == instance) {
            synchronized (StationTracker.class) {
                if (null == instance) {
                    instance = new StationTracker();
                }
            }
        }
        return instance;
    }

    public void observeStation(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<Station> observer) {
        stationLiveData.observe(lifecycleOwner, observer);
    }

    public void observeBabies(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<List<Baby>> observer) {
        babyLiveData.observe(lifecycleOwner, observer);
    }

    private void reportLocation(Location location) {
        if (location != null && location.getLatitude() != .0 && location.getLongitude() != .0) {
            LocationMessage locationMessage = new LocationMessage(location);
            MessageQueueManager.getInstance().enqueue(locationMessage);
        }
    }

    private void saveArrivedStation(Station station) {
        ArrivedStation arrivedStation = new ArrivedStation(station, System.currentTimeMillis());
        arrivedStationBox.put(arrivedStation);
    }

    /**
     * Adds only stations not yet left: for each ArrivedStation, a probe Station carrying just that
     * record's id is removed from the caller's list, so the filter depends on Station equality.
     * contains keeps duplicates out, and empty input returns early.
     */
    public void loadStations(List<Station> stationList) {
        if (CollectionUtils.isEmpty(stationList)) {
            return;
        }

        List<ArrivedStation> arrivedStations = arrivedStationBox.query().build().find();
        if (!CollectionUtils.isEmpty(arrivedStations)) {
            for (ArrivedStation as : arrivedStations) {
                Station station = new Station();
                station.id = as.id;
                stationList.remove(station);
            }
        }

        for (Station station : stationList) {
            if (!pendingStations.contains(station)) {
                pendingStations.add(station);
            }
        }
    }

    /**
     * Clears both station lists and the published babies, but keeps ArrivedStation rows and
     * checkCount, so a later loadStations still skips stations already left; setValue requires the
     * main thread.
     */
    public void reset() {
        pendingStations.clear();
        nearbyStations.clear();
        babyLiveData.setValue(null);
    }

    /**
     * Returns null when no location is stored or the stored one is 15 s or older: stored at 10 000
     * ms and read at 25 000 ms gives an age of 15 000 ms, so null.
     */
    @Nullable
    public Location getLastLocation() {
        // 超过 15 秒的位置不返回
        if (lastLocation == null) {
            return null;
        }

        if (System.currentTimeMillis() - lastLocationTime >= 15000L) {
            return null;
        }

        return lastLocation;
    }

    /**
     * Acts only with a direction chosen, an automatic swipe mode and at least one bound school;
     * the bus counts as inside if any school's area contains the point.
     */
    private void checkSchoolArea(double latitude, double longitude) {
        BusDirection direction = busFacade.getDirection();
        if (direction == null) {
            logger.debug(">>>>未选择任务,跳过检查驶入|驶出学校");
            return;
        }

        if (!SwipeMode.isAutoSwipeMode(busFacade.getSwipeMode())) {
            logger.debug(">>>>非自动模式,跳过检查校车是否在学校范围内");
            return;
        }

        List<School> schools = BusDataRepository.getInstance().getSchools();
        if (CollectionUtils.isEmpty(schools)) {
            logger.debug(">>>>校车未绑定学校，跳过检查校车是否在学校范围内");
            return;
        }

        LatLng latLng = new LatLng(latitude, longitude);
        boolean inSchoolArea = false;
        for (School school : schools) {
            inSchoolArea = LatLngUtils.inSchoolArea(latLng, school.getPosition());
            if (inSchoolArea) {
                break;
            }
        }

        if (direction == BusDirection.PICK_UP && inSchoolArea) {
            EventBusHelper.post(new BusDriveInSchoolEvent());
        }

        if (!SwipeMode.isAutoSwipeMode(busFacade.getSwipeMode())) {
            logger.debug(">>>>非自动模式,跳过检查校车是否在学校范围内");
            return;
        }

        // Pickup: inside a school means getting off (AUTO_GOTO_SCHOOL_OFF_BUS), outside means
        // boarding; any other direction is the reverse, boarding inside a school and getting off
        // outside.
        if (direction == BusDirection.PICK_UP) {
            BusPickupManagerImpl.getInstance().setSwipeMode(inSchoolArea ? SwipeMode.AUTO_GOTO_SCHOOL_OFF_BUS : SwipeMode.AUTO_GOTO_SCHOOL_ON_BUS);
        } else {
            BusPickupManagerImpl.getInstance().setSwipeMode(inSchoolArea ? SwipeMode.AUTO_AFTER_SCHOOL_ON_BUS : SwipeMode.AUTO_AFTER_SCHOOL_OFF_BUS);
        }
    }

    /**
     * The arrival radius is 100 m plus 7.5 times the speed, so 10 m/s gives 175 m. A nearby
     * station is dropped only beyond a fixed 200 m, so a station between the two bounds keeps its
     * current state.
     */
    private void updateStationStatus(LatLng latLng, float speed) {
        //<editor-fold defaultstate="collapsed" desc="<<<State 1:无站点数据>>>">
        if (CollectionUtils.isEmpty(pendingStations)) {
            logger.debug(">>>>无站点数据，不需要检查站点状态");
            return;
        }
        //</editor-fold>

        float radius = 100.0f + speed * 7.5f;

        //<editor-fold defaultstate="collapsed" desc="<<<State 2:检查是否到站>>>">
        if (checkCount < 2 && !nearbyStations.isEmpty()) {
            // This block runs before the distance loop, so announcements start on the update after
            // a station joins. Each round speaks a station only if the repository lists babies at
            // it for the current direction.
            checkCount += 1;
            for (Station station : nearbyStations) {
                logger.debug(">>>>站到了: " + station);
                BusDirection busDirection = busFacade.getDirection();
                List<Baby> babies = BusDataRepository.getInstance().getBabiesAtStation(station, busDirection);
                if (!babies.isEmpty()) {
                    SpeechManager.getInstance().speak(station.title + "站到了");
                } else {
                    logger.debug(">>>>站到了: " + "无上下车学生");
                }
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="<<<State 3:检查容器内站点是否刚要离站>>>">
        List<Station> removedNearByStationList = new ArrayList<>();
        for (Station station : pendingStations) {
            float distance = AMapUtils.calculateLineDistance(station.getLatlng(), latLng);
            if (distance <= radius) {
                if (!nearbyStations.contains(station)) {
                    logger.debug(">>>>加入到站站点列表: " + station);
                    nearbyStations.add(station);
                    // A newly near station restarts the announcement rounds, and the published
                    // list covers babies at all nearby stations; setValue must run on the main
                    // thread.
                    checkCount = -1;

                    List<Baby> atStationBabys = BusDataRepository.getInstance().getBabiesAtStations(nearbyStations, BusPickupManagerImpl.getInstance().getDirection());
                    babyLiveData.setValue(atStationBabys);
                }
            } else if (distance > 200 && nearbyStations.contains(station)) {
                // Stations being left are collected and removed from pendingStations after the
                // loop; the saved ArrivedStation row makes loadStations skip them later, and
                // postValue may be called from any thread.
                removedNearByStationList.add(station);
                nearbyStations.remove(station);
                saveArrivedStation(station);    // 落表再过滤
                stationLiveData.postValue(station);
            }
        }
        //</editor-fold>

        if (!CollectionUtils.isEmpty(removedNearByStationList)) {
            pendingStations.removeAll(removedNearByStationList);
        }
    }

    /**
     * Null locations and locations with a zero coordinate return before anything is recorded.
     * Otherwise the position is stored first, and the school check may switch the swipe mode
     * before stations are evaluated and the location is queued.
     */
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (latitude == .0 || longitude == .0) {
            return;
        }


        // The flag is set on the first valid location, so start() is called once.
        if (!started) {
            started = true;
            busFacade.start();
        }

        lastLocation = location;
        lastLocationTime = System.currentTimeMillis();

        float speed = location.getSpeed();
        checkSchoolArea(latitude, longitude);
        updateStationStatus(new LatLng(latitude, longitude), speed);
        reportLocation(location);
    }

    /**
     * Searches only stations within the arrival radius and returns the first whose pathId equals
     * path.id, or null.
     */
    public Station findStationByPath(Path path) {
        Station foundStation = null;
        for (Station station : nearbyStations) {
            if (station.pathId == path.id) {
                foundStation = station;
                break;
            }
        }
        return foundStation;
    }

    public boolean isStarted() {
        return started;
    }
}
