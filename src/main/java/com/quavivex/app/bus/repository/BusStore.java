/*
 * Declares the local store the bus app reads and writes: paths, schools, classes, babies,
 * stations, swipe records and pickup tasks, mostly keyed by path id. Nullability is part of the
 * contract through the annotations. List getters and getPathState are marked non-null, while the
 * arrived station, custody, swipe parent and pickup task lookups are marked nullable.
 */
package com.quavivex.app.bus.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivex.app.bus.bean.PathStateInfo;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.school.SchoolResult;
import com.quavivex.app.bus.database.entity.ArrivedStation;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Clazz;
import com.quavivex.app.bus.database.entity.Custody;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.SwipeBaby;
import com.quavivex.app.bus.database.entity.SwipeParent;
import com.quavivex.app.bus.database.entity.task.BusPickupTask;

import java.util.List;

public interface BusStore {
    void savePaths(List<Path> paths);

    void saveClassesAndBabies(List<Clazz> clazzes, List<Baby> babies, boolean keepExisting);

    /**
     * Unlike the other save methods, this one returns a SchoolResult, so callers get an outcome
     * back from saving schools.
     */
    SchoolResult saveSchools(List<School> newSchools);

    List<School> getSchools();

    /**
     * Baby swipe history and parent swipe history each have their own upload-state updater, and
     * each is addressed by record id.
     */
    void updateSwipeHistoryUploadState(long id, int state);

    void saveStations(List<Station> stations, long pathId);

    @NonNull
    List<Station> getStations(long pathId);

    @Nullable
    ArrivedStation getArrivedStation(long pathId);

    @NonNull
    PathStateInfo getPathState(Path path);

    @NonNull
    List<Path> getPathsByDirection(@NonNull BusDirection direction);

    @NonNull
    List<Baby> getBabiesOnPath(long pathId);

    @NonNull
    List<Baby> getBabiesAtStations(@NonNull List<Station> stations, BusDirection direction);

    /**
     * The card number is always passed, while the baby may be null, so a lookup can run with only
     * a card.
     */
    @Nullable
    Custody findCustody(String cardNumber, @Nullable Baby baby);

    @Nullable
    SwipeParent getSwipeParent(Baby baby);

    Baby getBabyOf(Custody custody);

    @NonNull
    List<SwipeBaby> getSwipeBabies();

    void clear();

    boolean isActive();

    void flush();

    void updateParentSwipeHistoryUploadState(long id, int state);

    @Nullable
    BusPickupTask getPickupTask();

    @NonNull
    List<Baby> getBabiesAtStation(@NonNull Station station, BusDirection direction);
}
