/*
 * Tests the bus jobs directly, without any activity. setUp resets the singleton instances and logs
 * in through the repository. It then opens and empties the account's store, saves the schools, and
 * moves this class's own lifecycle to RESUMED so observers registered with it receive values.
 * startTask walks BusPickupManagerImpl through init, direction and path. swipe calls
 * SwipeHandler.onCardSwiped with a given fix or none, while onCard relays cards posted as
 * StringWrapper. tearDown clears the static upload queue, the store, the EventBus registration,
 * the speech appender and any card reader thread.
 */
package com.quavivex.app.bus.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.common.holder.StringWrapper;
import app.core.media.speech.SpeechManager;
import app.db.DbHelper;
import app.toast.Md5Utils;
import app.toast.PreferenceHelper;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.constant.SwipeMode;
import com.quavivex.app.bus.data.bean.LoginResult;
import com.quavivex.app.bus.database.entity.ArrivedStation;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.ExceptionCard;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.ParentSwipeHistory;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.database.entity.SwipeParent;
import com.quavivex.app.bus.event.BusDriveInSchoolEvent;
import com.quavivex.app.bus.event.EventLocationData;
import com.quavivex.app.bus.event.ParentSwipeSuccessEvent;
import com.quavivex.app.bus.event.SwipeSuccessEvent;
import com.quavivex.app.bus.event.TaskEvent;
import com.quavivex.app.bus.message.MessageQueueManager;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.bus.utils.LocationProvider;
import com.quavivex.app.bus.websocket.model.IMessage;
import com.quavivex.app.bus.websocket.model.LocationMessage;
import com.quavivex.app.common.BaseApplication;
import com.quavivex.lib.cardreader.device.CardReader;
import com.quavivex.lib.cardreader.device.DeviceType;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.objectbox.Box;

/**
 * The bus jobs of card swipes and location, fed the way the main screen feeds them: cards from
 * CardReader (StringWrapper) go to SwipeHandler.onCardSwiped with the last location, fixes go to
 * StationTracker.onLocationChanged.
 */
@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class SwipeAndLocationTest implements LifecycleOwner {
    /**
     * Coordinates as {latitude, longitude}, turned into Location objects by fix.
     */
    private static final double[] SCHOOL = {26.583168, 110.169486};
    private static final double[] EAST_GATE = {26.575036, 110.151279}; // 东门站: babies 1, 2
    private static final double[] NORTH_STREET = {26.577028, 110.155839}; // 北街站, ~505 m away

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The test class is itself the LifecycleOwner passed to every observe call, so this registry
     * controls whether observers get values.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    /**
     * Task events in the order the manager emitted them.
     */
    private final List<TaskEvent> events = new ArrayList<>();
    /**
     * Unlike OldScreens, this list takes every message SpeechManager logs, with the "speak: "
     * prefix stripped wherever it appears.
     */
    private final List<String> spoken = new ArrayList<>();
    /**
     * Collects BusDriveInSchoolEvent posts through onInSchool.
     */
    private final List<Object> posted = new ArrayList<>();
    private final AppenderSkeleton speech = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            spoken.add(String.valueOf(event.getMessage()).replace("speak: ", ""));
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    };
    private BaseApplication app;
    private BusStateManager manager;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Before
    public void setUp() throws Exception {
        // the managers are process singletons: start each test from a new task
        for (Class<?> c : new Class<?>[]{BusPickupManagerImpl.class, StationTracker.class, SwipeHandler.class}) {
            // Setting each static instance field to null makes the next getInstance call build a
            // new object, so no state carries over from another test.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // logged in as LoginActivity leaves it: token, store, schools
        List<LoginResult> login = new ArrayList<>();
        // The password is sent as its MD5 hash. Errors are swallowed, so a failed login shows up
        // as a timeout at the next await.
        BusRepositoryFactory.getRepository().login(server.account(), Md5Utils.md5(server.password()))
                .subscribe(response -> login.add(response.data), error -> { });
        await("the login", () -> !login.isEmpty());
        // The token is set both on BaseApplication and in the preferences, where the rest of the
        // app reads it.
        BaseApplication.token = login.get(0).token;
        PreferenceHelper.putValue("account", server.account());
        PreferenceHelper.putValue("token", BaseApplication.token);
        DbHelper.getInstance().initBoxStore(app, server.account(), MyObjectBox.builder());
        // Clears every box of the account's store before the schools are saved.
        DbHelper.getInstance().getBox(Baby.class).getStore().removeAllObjects();
        BusDataRepository.getInstance().saveSchools(login.get(0).schools);
        // Observers registered with this owner deliver only while it is at least STARTED, so
        // RESUMED is set before any observe call.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        // INFO level makes sure speech messages reach the appender.
        Logger.getLogger(SpeechManager.class).setLevel(Level.INFO);
        Logger.getLogger(SpeechManager.class).addAppender(speech);
        // Registers onCard and onInSchool with the default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // the store and the upload queue are process-wide: leave no unsent swipe to the next test
        Field queue = MessageQueueManager.class.getDeclaredField("messageQueue");
        // messageQueue is a private static collection, reached by reflection and emptied.
        queue.setAccessible(true);
        ((Collection<?>) queue.get(null)).clear();
        DbHelper.getInstance().getBox(Baby.class).getStore().removeAllObjects();
        EventBus.getDefault().unregister(this);
        Logger.getLogger(SpeechManager.class).removeAppender(speech);
        Field f = CardReader.class.getDeclaredField("readThread");
        f.setAccessible(true);
        // Interrupts and clears the singleton reader's thread, if one was started, so it does not
        // outlive this test.
        Thread reader = (Thread) f.get(CardReader.getInstance());
        if (reader != null) {
            reader.interrupt();
            f.set(CardReader.getInstance(), null);
        }
    }

    /** the main screen's card subscription */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCard(StringWrapper card) {
        // Delivered on the main thread, where await's idle lets it run. The swipe uses the
        // tracker's last location.
        SwipeHandler.getInstance().onCardSwiped(StationTracker.getInstance().getLastLocation(), card.getValue());
    }

    /**
     * With no thread mode set, the event is recorded on the posting thread.
     */
    @Subscribe
    public void onInSchool(BusDriveInSchoolEvent event) {
        posted.add(event);
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 20 seconds, idling the main looper and sleeping 20 ms per round, and
        // fails with a message naming what it waited for.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** init → paths synced → direction chosen (stations and babies synced) → the path chosen */
    private void startTask(BusDirection direction, long pathId) throws InterruptedException {
        manager = BusPickupManagerImpl.getInstance();
        manager.observeTaskEvent(this, events::add);
        manager.init(app);
        // Waits until the manager asks for a direction, since setDirection is only called after
        // that request.
        await("the direction choice", () -> events.contains(TaskEvent.CHOOSE_TASK_TYPE));
        manager.setDirection(direction);
        // The direction getter changes only after the sync, so this is where stations and children
        // become available.
        await("the station and baby sync", () -> manager.getDirection() == direction);
        // Reads the path from the store by id. If the id is absent, get returns null and the list
        // holds null.
        manager.setPaths(Collections.singletonList(box(Path.class).get(pathId)));
    }

    private static <T> Box<T> box(Class<T> type) {
        return DbHelper.getInstance().getBox(type);
    }

    private static Location fix(double[] latLng) {
        Location location = new Location("gps");
        location.setLatitude(latLng[0]);
        location.setLongitude(latLng[1]);
        return location;
    }

    private void swipe(String card, double[] at) {
        // Clears lastLocation before each call, so every swipe starts from the same state.
        SwipeHandler.getInstance().lastLocation = null;
        // Passing at == null swipes with no fix at all.
        SwipeHandler.getInstance().onCardSwiped(at == null ? null : fix(at), card);
    }

    @Test
    public void cardFrameOnTheSerialReaderBoardsChild() throws Exception {
        startTask(BusDirection.PICK_UP, 10);
        List<SwipeSuccessEvent> swiped = new ArrayList<>();
        SwipeHandler.getInstance().observeSwipeSuccess(this, swiped::add);
        // the reader's frame for card 0896111561 (张小明): AA 05 01 + the number's four bytes, low first
        File port = folder.newFile("ttyS2");
        // Writes the frame into a temporary file, which then serves as the serial device.
        Files.write(port.toPath(), new byte[]{(byte) 0xAA, 0x05, 0x01, (byte) 0xC9, (byte) 0x93, 0x69, 0x35});
        // The preferences point the reader at that file, with its baud rate. commit writes them
        // synchronously, before init reads them.
        app.getSharedPreferences("nfc_card_config", 0).edit()
                .putString("nfc_device", port.getPath()).putInt("baudrate", 115200).commit();

        // init starts reading the file, and the frame arrives as a swipe through the same path a
        // real reader uses.
        CardReader.getInstance().init(app, DeviceType.PAD);
        await("the swipe", () -> !swiped.isEmpty());

        Baby baby = box(Baby.class).get(1);
        assertEquals("张小明", swiped.get(0).baby.name);
        assertEquals(BabyState.ON_BUS.status, baby.status);
        // The path's state shows one child on the bus.
        assertEquals(1, manager.getPathStates().get(0).onBusCount);
        assertEquals(1, box(SwipeHistory.class).count());
    }

    @Test
    public void offBusAtHomeFarFromTheStationIsRefusedAndTheLastOffEndsTheTask() throws Exception {
        startTask(BusDirection.SEND, 20);
        // Boards both children with no fix while in the default mode, then switches to the
        // after-school drop-off mode.
        swipe("0896111561", null);
        swipe("0749566249", null);
        manager.setSwipeMode(SwipeMode.AFTER_SCHOOL_OFF_BUS);

        // Getting off at the east gate station is accepted silently, and child 2 is marked at
        // home.
        swipe("0749566249", EAST_GATE);
        assertTrue(spoken.toString(), spoken.isEmpty());
        assertEquals(BabyState.AT_HOME.status, box(Baby.class).get(2).status);
        // Getting off at the school's coordinates produces a single spoken warning for this child.
        // After that, the test waits for the task to end.
        swipe("0896111561", SCHOOL);

        assertEquals(Collections.singletonList("注意、张小明、、不能下车"), spoken);
        await("the task end", () -> events.contains(TaskEvent.TASK_END));
    }

    @Test
    public void parentCardAfterSchool() throws Exception {
        startTask(BusDirection.SEND, 20);
        manager.setSwipeMode(SwipeMode.AFTER_SCHOOL_OFF_BUS);
        List<ParentSwipeSuccessEvent> parents = new ArrayList<>();
        SwipeHandler.getInstance().observeParentSwipe(this, parents::add);

        // Card 1000000001 is a parent's card. The observer receives the linked child, the card is
        // saved as parent 1, and the history keeps the position as a string.
        swipe("1000000001", EAST_GATE);

        assertEquals("张小明", parents.get(0).baby.name);
        assertEquals("1000000001", box(SwipeParent.class).get(1).card);
        ParentSwipeHistory history = box(ParentSwipeHistory.class).getAll().get(0);
        assertEquals(1, history.parentId);
        // posX is compared with the string form of the latitude, so 26.575036 must be stored as
        // "26.575036".
        assertEquals(String.valueOf(EAST_GATE[0]), history.posX);
        assertEquals(Collections.singletonList("家长卡、、张小明"), spoken);
    }

    @Test
    public void unknownCardIsReportedAndKeptAsException() throws Exception {
        startTask(BusDirection.PICK_UP, 10);

        // An unknown card is kept as an ExceptionCard with its position. It is also logged in the
        // swipe history with babyId 0, and reported to the server asynchronously.
        swipe("0000000042", NORTH_STREET);

        ExceptionCard card = box(ExceptionCard.class).getAll().get(0);
        assertEquals("0000000042", card.cardNo);
        assertEquals(NORTH_STREET[0], card.latitude, 1e-9);
        SwipeHistory history = box(SwipeHistory.class).getAll().get(0);
        assertEquals(0, history.babyId);
        assertEquals("0000000042", history.card);
        await("the exception report", () -> !server.server().received("exception").isEmpty());
    }

    @Test
    public void fixesReachAndLeaveAStation() throws Exception {
        startTask(BusDirection.PICK_UP, 10);
        List<List<Baby>> waiting = new ArrayList<>();
        List<Station> left = new ArrayList<>();
        StationTracker tracker = StationTracker.getInstance();
        tracker.observeBabies(this, waiting::add);
        tracker.observeStation(this, left::add);

        // The first fix at the station marks the system ready and sends the station's two waiting
        // children to the observer.
        tracker.onLocationChanged(fix(EAST_GATE));
        assertEquals(TaskEvent.SYSTEM_READY, events.get(events.size() - 1));
        assertEquals(2, waiting.get(waiting.size() - 1).size());
        // Only the second fix at the same spot produces the arrival announcement.
        tracker.onLocationChanged(fix(EAST_GATE));
        assertEquals(Collections.singletonList("东门站站到了"), spoken);

        // A fix about 505 m away reports leaving station 1 and stores it as arrived. The idle lets
        // posted main-thread work run before the checks.
        tracker.onLocationChanged(fix(NORTH_STREET));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, left.get(0).id);
        assertEquals(1, box(ArrivedStation.class).getAll().get(0).id);
        IMessage message;
        // Drains the upload queue until a LocationMessage appears or take returns null. A null
        // then fails the assertion below.
        while ((message = MessageQueueManager.getInstance().take()) != null && !(message instanceof LocationMessage)) {
            // other queued messages
        }
        assertNotNull("a position report is queued", message);
    }

    @Test
    public void serialGpsFixInsideTheSchoolAreaSwitchesToGettingOff() throws Exception {
        startTask(BusDirection.PICK_UP, 10);
        // LocationProvider parses EventLocationData posts and forwards each fix to the tracker.
        LocationProvider.get().activate(StationTracker.getInstance()::onLocationChanged);

        // the raw GPS (WGS-84) position of the school; only its map (GCJ-02) position lies inside 600 m
        EventBus.getDefault().post(new EventLocationData(
                "$GPRMC,083559.00,A,2635.1918,N,11009.8852,E,0.0,0.0,170324,,,A*57"));
        // Deactivation follows the single post, and the assertions are checked right after it.
        LocationProvider.get().deactivate();

        // Inside the school area, the mode switches to automatic getting off at school, and
        // exactly one in-school event is posted.
        assertEquals(SwipeMode.AUTO_GOTO_SCHOOL_OFF_BUS, manager.getSwipeMode());
        assertEquals(1, posted.size());
    }
}
