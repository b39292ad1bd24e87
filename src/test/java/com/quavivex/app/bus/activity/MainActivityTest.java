/*
 * Robolectric tests that drive MainActivity against ServerRule. Each test opens the main screen,
 * mostly through OldScreens.mainWithPath, then posts EventSwipeCard or EventLocationData on the
 * default EventBus. It then checks the on-screen counters, the ObjectBox rows and the requests the
 * server received. Card swipes take their position from the LAST_LATITUDE/LAST_LONGITUDE
 * preferences, so lastPosition must run before the post. Server effects arrive asynchronously and
 * are polled with ServerRule.await. close hands teardown to OldScreens.closeAll, which destroys
 * the started activities and removes the speech log appender.
 */
package com.quavivex.app.bus.activity;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbHelper;
import app.toast.PreferenceHelper;

import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.Station_;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.event.EventLocationData;
import com.quavivex.app.bus.event.EventSwipeCard;
import com.quavivex.app.bus.testing.ServerRule;

import io.objectbox.Box;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.quavivex.app.bus.activity.OldScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The middle generation's map main screen: paths, card swipes, bus mode and stations. */
@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class MainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * A new OldScreens is made for each test instance, and its constructor attaches a root-logger
     * appender. That appender is only detached by closeAll, so close must run after every test.
     */
    private final OldScreens screens = new OldScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    /** the bus stands where the last fix was saved (no fix from the map yet) */
    private static void lastPosition(double latitude, double longitude) {
        // Both values are stored as strings, so 26.575036 is written as "26.575036". The swipe
        // handler reads these keys when no map fix has arrived yet.
        PreferenceHelper.putValue("LAST_LATITUDE", String.valueOf(latitude));
        PreferenceHelper.putValue("LAST_LONGITUDE", String.valueOf(longitude));
    }

    private static JSONObject last(List<JSONObject> received) {
        // Returns the newest request. On an empty list it throws IndexOutOfBoundsException, which
        // is why callers await a non-empty list first.
        return received.get(received.size() - 1);
    }

    @Test
    public void choosingAPathStoresItsChildrenAndStationsLinked() throws Exception {
        MainActivity main = screens.mainWithPath(server);

        // Right after the first path is confirmed, the label shows its name in brackets and no
        // child is yet on the bus or at school.
        assertEquals("[早1路]", text(main, R.id.tv_path));
        assertEquals("0", text(main, R.id.on_bus_count));
        assertEquals("0", text(main, R.id.at_school_count));
        // Looks up the station by exact, case-sensitive title. findFirst yields null if no such
        // station exists, which would fail the next line with a NullPointerException.
        Station eastGate = DbHelper.getInstance().getBox(Station.class).query()
                .equal(Station_.title, "东门站", io.objectbox.query.QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        // Two children linked to this station means the path sync stored the station–child
        // relation, not just the rows.
        assertEquals(2, eastGate.getBabyList().size());
    }

    @Test
    public void childCardBoardsAndIsSigned() throws Exception {
        MainActivity main = screens.mainWithPath(server);
        // Places the bus exactly on the first station, so the swipe happens at a known stop.
        lastPosition(26.575036, 110.151279);

        EventBus.getDefault().post(new EventSwipeCard("0896111561"));

        // The assertions follow the post directly, so the counters and store must already be
        // updated when post returns. The at-home count drops from 3, the value mainWithPath waits
        // for, to 2 as one child boards.
        assertEquals("1", text(main, R.id.on_bus_count));
        assertEquals("2", text(main, R.id.at_home_count));
        // Baby id 1 is the child holding this card.
        assertEquals(BabyState.ON_BUS.status, DbHelper.getInstance().getBox(Baby.class).get(1).status);
        assertEquals(1, DbHelper.getInstance().getBox(SwipeHistory.class).count());
        // The sign upload is asynchronous, so the test polls until the server has recorded it
        // before reading the card field.
        ServerRule.await(() -> !server.server().received("sign").isEmpty());
        assertEquals("0896111561", last(server.server().received("sign")).getString("card"));
    }

    @Test
    public void cardAfterThePathIsChosenUsesTheFixBeforeIt() throws Exception {
        // The path is chosen by hand here, instead of through mainWithPath, so that a location fix
        // can arrive while the path dialog is still open.
        OldScreens.loggedIn(server);
        MainActivity main = screens.start(MainActivity.class, null);
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        EventBus.getDefault().post(new EventLocationData(OldScreens.EAST_GATE_RMC));
        // Idling the main looper lets the fix be handled before the dialog is answered. No
        // lastPosition is set in this test, so the swipe can only use this fix.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog paths = (AlertDialog) ShadowDialog.getLatestDialog();
        paths.getListView().performItemClick(null, 0, 0);
        paths.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until all three children of the path are loaded as at home.
        ServerRule.await(() -> "3".equals(text(main, R.id.at_home_count)));

        EventBus.getDefault().post(new EventSwipeCard("0896111561"));

        // A single SwipeHistory row shows the swipe was accepted using the fix received before the
        // path was chosen.
        assertEquals(1, DbHelper.getInstance().getBox(SwipeHistory.class).count());
    }

    @Test
    public void unknownCardIsCountedAndReported() throws Exception {
        MainActivity main = screens.mainWithPath(server);
        lastPosition(26.575036, 110.151279);

        EventBus.getDefault().post(new EventSwipeCard("1234567890"));

        // A card that matches no child raises the exception counter instead of any child counter.
        assertEquals("1", text(main, R.id.exception_count));
        ServerRule.await(() -> !server.server().received("exception").isEmpty());
        JSONObject exception = last(server.server().received("exception"));
        assertEquals("1234567890", exception.getString("card"));
        // The report carries the chosen path's id, 10, as a string.
        assertEquals("10", exception.getString("path_id"));
    }

    @Test
    public void homeDropOffAwayFromHomeMovesTheChildsPosition() throws Exception {
        MainActivity main = screens.mainWithPath(server);
        main.findViewById(R.id.tv_bus_mode).performClick();
        // busModePopup is private, so reflection is used to reach the popup and click its third
        // item.
        Field popup = MainActivity.class.getDeclaredField("busModePopup");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(main)).performItemClick(2);
        // Item index 2 is the home drop-off mode, as both the label and the stored busMode
        // preference confirm.
        assertEquals("到家下车", text(main, R.id.tv_bus_mode));
        assertEquals("HOME_OFF_BUS", PreferenceHelper.getString("busMode"));
        // Moves the bus to the second station, away from the station where this child's home is.
        lastPosition(26.577028, 110.155839);

        EventBus.getDefault().post(new EventSwipeCard("0896111561"));

        Box<Baby> babies = DbHelper.getInstance().getBox(Baby.class);
        assertEquals(BabyState.AT_HOME.status, babies.get(1).status);
        // The child's stored position changes asynchronously, so the test polls posX before
        // checking posY with zero tolerance.
        ServerRule.await(() -> babies.get(1).posX == 26.577028);
        assertEquals(110.155839, babies.get(1).posY, 0);
        // The server receives the new position as strings, matching the stored doubles digit for
        // digit.
        JSONObject bound = last(server.server().received("bind_baby_position"));
        assertEquals(1, bound.getIntValue("baby_id"));
        assertEquals("26.577028", bound.getString("pos_x"));
        assertEquals("110.155839", bound.getString("pos_y"));
    }

    @Test
    public void arrivingAtAStationReportsAnnouncesAndShowsItsChildren() throws Exception {
        MainActivity main = screens.mainWithPath(server);
        String tenKnots = OldScreens.EAST_GATE_RMC.replace(",E,0.0,", ",E,10.0,");

        // The same fix is posted twice, with an idle after each, and only the state after the
        // second is asserted.
        EventBus.getDefault().post(new EventLocationData(tenKnots));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new EventLocationData(tenKnots));
        shadowOf(Looper.getMainLooper()).idle();

        ServerRule.await(() -> !server.server().received("update_position").isEmpty());
        assertEquals(5.144, last(server.server().received("update_position")).getDoubleValue("speed"), 0.001);
        // The arrival announcement is checked through the log text collected by OldScreens.
        assertTrue(screens.spoken.contains("东门站站到了！"));
        RecyclerView waiting = main.findViewById(R.id.rlv_baby);
        assertEquals(View.VISIBLE, waiting.getVisibility());
        // The waiting list shows the two children of the east gate station, the same two linked in
        // the path test.
        assertEquals(2, waiting.getAdapter().getItemCount());
    }
}
