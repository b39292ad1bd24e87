/*
 * Starts a pick-up task on path 10 after marking server child 2 with status 1, then opens the list
 * of the path's children on another bus. It checks the single row, the bus plate shown in it, and
 * the info dialog a tap opens.
 */
package com.quavivex.app.bus.func.baby;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class OnOtherBusBabyListActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void childrenOfThePathOnAnotherBusAreListed() throws Exception {
        // 王小刚 (path 10 and the other bus's path 30) is on the other bus
        server.server().state().getJSONArray("babies").getJSONObject(2).put("status", 1);
        // The status is changed before PickupTask.start so that the child data synced during start
        // carries it.
        PickupTask.start(server, 10);

        OnOtherBusBabyListActivity screen = Robolectric.setupActivity(OnOtherBusBabyListActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_students);
        // Tapping the row opens a dialog fragment under the tag BabyInfoDialog, which is read at
        // the end.
        PickupTask.tapRow(list, 0);
        // Only the child on the other bus is listed, so there is one row.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView bus = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_bus);
        // The row shows the plate of the bus the child is on.
        assertEquals("桂C10002", bus.getText().toString());
        assertEquals("王小刚", ((TextView) screen.getSupportFragmentManager().findFragmentByTag("BabyInfoDialog")
                .getView().findViewById(R.id.tv_baby_name)).getText().toString());
    }
}
