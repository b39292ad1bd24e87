/*
 * Tests BusDataRepository through its BusStore interface, with no server, on an ObjectBox store
 * opened for account driver01 and flushed before each test. Helpers build schools with given
 * coordinates and children in a given state on path 10. The tests cover how saveSchools classifies
 * a list of schools and which pickup task is restored. They also check how path counts and station
 * lists follow the children's states and swipe records, and which boxes flush empties and which it
 * keeps.
 */
package com.quavivex.app.bus.repository;

import app.db.DbHelper;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.bean.PathStateInfo;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.StatusInfo;
import com.quavivex.app.bus.database.entity.SwipeBaby;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.database.entity.task.BusPickupTask;
import com.quavivex.app.bus.school.SchoolResult;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class BusDataRepositoryTest {
    private BusStore repo;

    @Before
    public void setUp() {
        DbHelper.getInstance().initBoxStore(RuntimeEnvironment.getApplication(), "driver01", MyObjectBox.builder());
        repo = BusDataRepository.getInstance();
        // flush keeps swipe history, schools and status info, as the last test shows, so those can
        // remain from earlier tests.
        repo.flush();
    }

    private static <T> Box<T> box(Class<T> type) {
        return DbHelper.getInstance().getBox(type);
    }

    /**
     * A latitude or longitude of 0 is how these tests make a school without coordinates.
     */
    private static School school(long id, double latitude, double longitude) {
        School school = new School();
        school.id = id;
        school.latitude = latitude;
        school.longitude = longitude;
        return school;
    }

    private static Baby baby(long id, BabyState state) {
        Baby baby = new Baby();
        baby.id = id;
        baby.status = state.status;
        // Every child built here belongs to path 10 only.
        baby.path_ids = new long[]{10};
        return baby;
    }

    @Test
    public void schoolsFromLoginAreSavedOnlyWithCoordinates() {
        // A single school with both coordinates is saved.
        assertTrue(repo.saveSchools(Collections.singletonList(school(1, 26.58, 110.16))).isSaved());
        assertEquals(1, repo.getSchools().size());

        // An empty list is reported as no school.
        assertTrue(repo.saveSchools(new ArrayList<>()).isNoSchool());

        School unplaced = school(2, 0, 110.16);
        // When any school lacks coordinates, the result lists just those schools and none are
        // kept, not even the school saved earlier.
        SchoolResult result = repo.saveSchools(Arrays.asList(school(1, 26.58, 110.16), unplaced));
        assertTrue(result.isUnconfigured());
        assertEquals(Collections.singletonList(unplaced), result.schools);
        assertTrue(repo.getSchools().isEmpty());
    }

    @Test
    public void onlyTheUnfinishedTaskOfThisHalfDayIsRestored() {
        Box<BusPickupTask> tasks = box(BusPickupTask.class);
        BusPickupTask yesterday = new BusPickupTask();
        // 24 * 3600 * 1000 = 86 400 000 ms back always falls on the previous day, so this task is
        // never in the current half day.
        yesterday.startTime = System.currentTimeMillis() - 24 * 3600 * 1000L;
        tasks.put(yesterday);
        assertNull(repo.getPickupTask());

        BusPickupTask today = new BusPickupTask();
        today.startTime = System.currentTimeMillis();
        tasks.put(today);
        assertEquals(today.id, repo.getPickupTask().id);

        // Setting taskStatus to 1 is enough to stop the same task being restored.
        today.taskStatus = 1;
        tasks.put(today);
        assertNull(repo.getPickupTask());
    }

    @Test
    public void countsAndListsFollowTheChildrensStates() {
        Path path = new Path(10);
        path.direction = BusDirection.PICK_UP.type;
        path.isSelfBus = true;
        repo.savePaths(Collections.singletonList(path));
        Baby onBus = baby(3, BabyState.AT_SCHOOL);
        Baby otherBus = baby(4, BabyState.AT_HOME);
        otherBus.statusInfo = new StatusInfo();
        otherBus.statusInfo.bus_name = "桂C10002";
        repo.saveClassesAndBabies(new ArrayList<>(), Arrays.asList(baby(1, BabyState.AT_HOME),
                baby(2, BabyState.AT_SCHOOL), onBus, otherBus), true);
        Station station = new Station();
        station.id = 1;
        // Station 1 holds children 1, 2 and 3, so child 4 is on path 10 but at no station.
        station.babyIds = new long[]{1, 2, 3};
        repo.saveStations(Collections.singletonList(station), 10);
        // the swipe handler's record of a child who boarded
        SwipeBaby swiped = new SwipeBaby();
        swiped.id = 3;
        swiped.pathId = 10;
        swiped.status = BabyState.ON_BUS.status;
        // This record puts child 3 on the bus for path 10, while its stored status is still
        // AT_SCHOOL.
        box(SwipeBaby.class).put(swiped);

        PathStateInfo state = repo.getPathState(repo.getPathsByDirection(BusDirection.PICK_UP).get(0));
        // The expected counts treat child 3 as on the bus because of the swipe record: at home 1
        // and 4 make 2, at school only 2 makes 1, and on the bus 3 makes 1.
        assertEquals(2, state.atHomeCount);
        assertEquals(1, state.atSchoolCount);
        assertEquals(1, state.onBusCount);

        Station stored = repo.getStations(10).get(0);
        // At station 1 only child 1 is listed for pickup, and across path 10's stations only child
        // 3 is listed for sending.
        assertEquals(Collections.singletonList(1L), ids(repo.getBabiesAtStation(stored, BusDirection.PICK_UP)));
        assertEquals(Collections.singletonList(3L), ids(repo.getBabiesAtStations(repo.getStations(10), BusDirection.SEND)));
        assertEquals(Arrays.asList(2L, 3L), ids(repo.getBabiesOnPath(10)));
        assertEquals(1, repo.getSwipeBabies().size());
        // Child 4's bus name is read back through its stored status info.
        assertEquals("桂C10002", box(Baby.class).get(4).getStatusInfo().bus_name);
    }

    private static List<Long> ids(List<Baby> babies) {
        List<Long> ids = new ArrayList<>();
        for (Baby baby : babies) {
            ids.add(baby.id);
        }
        return ids;
    }

    @Test
    public void flushKeepsHistorySchoolsAndStatusInfo() {
        repo.saveSchools(Collections.singletonList(school(1, 26.58, 110.16)));
        // Adds records to boxes that flush should keep and to boxes it should clear, then takes
        // the counts of the kept boxes before flushing.
        box(SwipeHistory.class).put(new SwipeHistory());
        Baby otherBus = baby(4, BabyState.AT_HOME);
        otherBus.statusInfo = new StatusInfo();
        repo.saveClassesAndBabies(new ArrayList<>(), Collections.singletonList(otherBus), true);
        box(BusPickupTask.class).put(new BusPickupTask());
        long histories = box(SwipeHistory.class).count();
        long statusInfos = box(StatusInfo.class).count();

        repo.flush();

        assertEquals(histories, box(SwipeHistory.class).count());
        assertEquals(statusInfos, box(StatusInfo.class).count());
        assertEquals(1, repo.getSchools().size());
        // Children and pickup tasks are removed by flush.
        assertEquals(0, box(Baby.class).count());
        assertEquals(0, box(BusPickupTask.class).count());
    }
}
