/*
 * Shared setup for the activity tests. loggedIn writes the account and token preferences, opens
 * that account's store, empties it and seeds School rows from the server state. start builds and
 * fully sets up an activity and records its controller, so closeAll can later pause, stop and
 * destroy it. mainWithPath chains these: it picks the first path in the startup dialog, confirms
 * it, and waits until two stations and three at-home children are loaded. The constructor attaches
 * a log4j appender that fills spoken, and closeAll detaches it, so each instance must be closed
 * once.
 */
package com.quavivex.app.bus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.db.DbHelper;
import app.toast.PreferenceHelper;

import com.alibaba.fastjson.JSON;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.DBHelper;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.testing.ServerRule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The middle generation's screens as its login leaves them, against the stand-in server: the
 * account's store (emptied), its token and its school; the main screen with 早1路 chosen.
 */
final class OldScreens {
    /** an RMC fix whose GCJ-02 conversion is 东门站 (26.575036, 110.151279) */
    static final String EAST_GATE_RMC = "$GPRMC,120000.00,A,2634.7014,N,11008.7901,E,0.0,0.0,171226,,,A*00";

    /**
     * Controllers in the order their activities were started, kept for teardown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** what the speech and card reader stand-ins spoke (they log each text) */
    final List<String> spoken = new ArrayList<>();
    /**
     * Keeps only messages that begin with one of the two speech prefixes. It stores the text after
     * the first ": ", so "speak: X" is recorded as "X". All other log messages are ignored.
     */
    private final AppenderSkeleton speech = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            String message = String.valueOf(event.getMessage());
            if (message.startsWith("speak: ") || message.startsWith("reader speaks: ")) {
                spoken.add(message.substring(message.indexOf(": ") + 2));
            }
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            // Returning false means no layout is needed, because append reads the raw message.
            return false;
        }
    };

    OldScreens() {
        // Attached to the root logger, so speech logged by any logger is captured.
        Logger.getRootLogger().addAppender(speech);
    }

    static void loggedIn(ServerRule server) {
        PreferenceHelper.putValue("account", server.account());
        PreferenceHelper.putValue("token", server.token());
        // Opens the store for this account. removeAllObjects on the next line then clears every
        // box of that store, not just School, so each test starts without children, stations or
        // swipe rows.
        DBHelper.get().init(RuntimeEnvironment.getApplication(), server.account());
        DbHelper.getInstance().getBox(School.class).getStore().removeAllObjects();
        // Schools come from the server state's "schools" JSON string, parsed into School entities.
        DBHelper.get().getBox(School.class).put(JSON.parseArray(server.server().state().getString("schools"), School.class));
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    void closeAll() {
        // Idles the main looper first, so pending posts run while the activities still exist.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : started) {
            // Skips activities that are already destroyed, so that no activity is destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        Logger.getRootLogger().removeAppender(speech);
    }

    /** the main screen with 早1路 ticked in its path dialog, its children and stations loaded */
    MainActivity mainWithPath(ServerRule server) throws Exception {
        loggedIn(server);
        MainActivity main = start(MainActivity.class, null);
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog paths = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the path dialog is the path named 早1路, as the tests' label assertions confirm.
        paths.getListView().performItemClick(null, 0, 0);
        paths.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Field stations = MainActivity.class.getDeclaredField("stations");
        stations.setAccessible(true);
        // stations is a private field read through reflection. Both conditions must hold: the two
        // stations loaded and all three children counted at home.
        ServerRule.await(() -> ((List<?>) get(stations, main)).size() == 2 && "3".equals(text(main, R.id.at_home_count)));
        return main;
    }

    static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            // The checked exception is rethrown as AssertionError, so get can be called inside
            // await lambdas.
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        // The view is assumed to be a TextView. An id missing from the layout gives a
        // NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** the station rows of StationInfoActivity, each "name(children)", in list order */
    static List<String> stationRows(StationInfoActivity info) {
        ExpandableListView list = info.findViewById(R.id.expandableListView);
        List<String> rows = new ArrayList<>();
        // Each group view is built fresh from the adapter, with a null convertView, and its
        // station name text is read.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            rows.add(((TextView) list.getExpandableListAdapter().getGroupView(i, false, null, list)
                    .findViewById(R.id.tv_station_name)).getText().toString());
        }
        return rows;
    }
}
