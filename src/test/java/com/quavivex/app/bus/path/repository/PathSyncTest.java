/*
 * Tests PathRepositoryImpl loading stations, classes and children for given paths from
 * ServerRule's server into the ObjectBox store. setUp opens the store for the server's account,
 * sets the token, flushes BusDataRepository and saves station 99 under path 10. fetchPaths stores
 * the server's paths, then sync reads them by id and passes them to requestStationAndBabyInfo,
 * whose callback reports the paths that loaded and the paths that failed. The tests compare those
 * two lists and the stored records, including a failed load that must leave the old station in
 * place.
 */
package com.quavivex.app.bus.path.repository;

import app.db.DbHelper;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.callback.Callback;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Clazz;
import com.quavivex.app.bus.database.entity.Custody;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.common.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class PathSyncTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Filled by the sync callback: index 0 holds the paths that loaded and index 1 those that
     * failed, an order fixed by the two add calls.
     */
    private final List<List<Path>> outcome = new ArrayList<>();

    @Before
    public void setUp() {
        DbHelper.getInstance().initBoxStore(RuntimeEnvironment.getApplication(), server.account(), MyObjectBox.builder());
        BaseApplication.token = server.token();
        // flush clears records left by earlier tests, so the stations and children seen come only
        // from this test.
        BusDataRepository.getInstance().flush();
        // a station the server no longer lists for path 10
        Station old = new Station();
        old.id = 99;
        // An empty babyIds array gives the station no children.
        old.babyIds = new long[0];
        // Saved under path 10 so each test can see whether a sync replaces the station or keeps
        // it.
        BusDataRepository.getInstance().saveStations(Collections.singletonList(old), 10);
    }

    private void sync(long... pathIds) throws InterruptedException {
        List<Path> paths = new ArrayList<>();
        for (long id : pathIds) {
            // Paths are read from the store, so fetchPaths must have stored them first; ObjectBox
            // get returns null for an id that is not stored.
            paths.add(DbHelper.getInstance().getBox(Path.class).get(id));
        }
        PathRepositoryImpl.getInstance().requestStationAndBabyInfo(paths, (success, fail) -> {
            outcome.add(success);
            outcome.add(fail);
        });
        // The callback can come from another thread, so await keeps polling until it has added its
        // lists.
        ServerRule.await(() -> !outcome.isEmpty());
    }

    private static <T> List<Long> ids(List<T> items, ToLongFunction<T> id) {
        // Maps each item to its id, keeping the list's order.
        return items.stream().map(id::applyAsLong).collect(Collectors.toList());
    }

    private void fetchPaths() throws InterruptedException {
        List<Path> fetched = new ArrayList<>();
        PathRepositoryImpl.getInstance().fetchPaths(new Callback<List<Path>>() {
            @Override
            public void onSuccess(List<Path> paths) {
                fetched.addAll(paths);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        // Only a success ends the wait; onError does nothing, so after a failure await fails after
        // 30 s.
        ServerRule.await(() -> !fetched.isEmpty());
    }

    @Test
    public void syncSavesClassesChildrenAndStations() throws Exception {
        fetchPaths();
        sync(10, 20);

        // the paths load side by side, so they come back in either order
        assertEquals(new HashSet<>(Arrays.asList(10L, 20L)), new HashSet<>(ids(outcome.get(0), p -> p.id)));
        // No path failed.
        assertTrue(outcome.get(1).isEmpty());
        assertEquals("陈老师", DbHelper.getInstance().getBox(Clazz.class).get(1).teacher.name);
        Baby baby = DbHelper.getInstance().getBox(Baby.class).get(3);
        Custody custody = baby.custodyList.get(0);
        assertEquals("1000000003", custody.card);
        assertEquals("王小刚", custody.babyName);
        assertEquals("桂C10002", baby.getStatusInfo().bus_name);
        // Child 3 belongs to paths 10, 20 and 30, in that order.
        assertEquals(Arrays.asList(10L, 20L, 30L), ids(baby.pathList, p -> p.id));
        List<Station> stations = BusDataRepository.getInstance().getStations(10);
        // Station 99 from setUp is gone: the sync replaced path 10's stations with stations 1 and
        // 2.
        assertEquals(Arrays.asList(1L, 2L), ids(stations, s -> s.id));
        assertEquals(Arrays.asList(1L, 2L), ids(stations.get(0).babyList, b -> b.id));
    }

    @Test
    public void pathThatFailedToLoadKeepsItsStations() throws Exception {
        fetchPaths();
        // The paths are fetched while the server is up and the server then stops, so only the
        // station and child requests fail.
        server.stop();
        sync(10);

        assertTrue(outcome.get(0).isEmpty());
        assertEquals(Collections.singletonList(10L), ids(outcome.get(1), p -> p.id));
        // Because path 10 failed, station 99 from setUp is still its only station.
        assertEquals(Collections.singletonList(99L), ids(BusDataRepository.getInstance().getStations(10), s -> s.id));
    }
}
