/*
 * Checks the screen that lists children together with the bus each one is on, backed by
 * SocketService and ServerRule's server. The test starts a pickup task, starts SocketService as a
 * foreground service and waits for its socket to connect before it opens QueryBusBabyActivity.
 * That screen's list fills from the server's answer to bus.get_babys_bus_info. A row's bus text
 * then opens the contact dialog, and EventQueryBus events posted straight to EventBus check how
 * the loading view reacts; tearDown destroys the service.
 */
package com.quavivex.app.bus.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.bean.QueryBusResult;
import com.quavivex.app.bus.event.EventQueryBus;
import com.quavivex.app.bus.func.baby.PickupTask;
import com.quavivex.app.bus.func.baby.querybus.QueryBusBabyActivity;
import com.quavivex.app.bus.service.SocketService;
import com.quavivex.app.bus.testing.ServerRule;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class QueryBusScreenTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Kept in a field so that tearDown can destroy the service after the test.
     */
    private ServiceController<SocketService> service;

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void childrenAtHomeAreListedWithTheBusTheyAreOn() throws Exception {
        PickupTask.start(server, 10);
        // startCommand(0, 1) passes flags 0 and start id 1, which puts the service in the
        // foreground.
        service = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification's channel must have been created and the notification must
        // carry a small icon.
        assertNotNull(service.get().getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        assertNotNull(notification.getSmallIcon());
        ServerRule.await(() -> !server.server().received("server.connect").isEmpty());
        // The extra 300 ms after server.connect lets the socket settle before the screen sends its
        // query.
        Thread.sleep(300);

        QueryBusBabyActivity screen = Robolectric.setupActivity(QueryBusBabyActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_students);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        // The server was asked about children 1, 2 and 3, while the list waited for above holds
        // two rows.
        assertEquals("1,2,3", server.server().received("bus.get_babys_bus_info").get(0).getString("baby_ids"));
        // Position 1 is the second row; findViewHolderForAdapterPosition returns null for a row
        // that is not laid out.
        TextView bus = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_bus);
        assertEquals("桂C10002", bus.getText().toString());

        bus.performClick();
        // The dialog is added by tag after the click is handled, so the test polls for it.
        ServerRule.await(() -> screen.getSupportFragmentManager().findFragmentByTag("QueryBusContactDialog") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("QueryBusContactDialog");
        assertEquals("13800000002", ((TextView) dialog.getDialog().findViewById(R.id.tv_contact_phone)).getText().toString());

        // an empty answer, then one with a child: the rows show again
        EventBus.getDefault().post(new EventQueryBus(null));
        // The second result holds a single item with baby_id 1, and after it the loading view must
        // be hidden.
        QueryBusResult result = new QueryBusResult();
        result.baby_list = Collections.singletonList(new QueryBusResult.QueryBusDataItem());
        result.baby_list.get(0).baby_id = 1;
        EventBus.getDefault().post(new EventQueryBus(result));
        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
    }
}
