/*
 * Starts a pick-up task on path 10 and opens the station list from the intent its start method
 * builds. It checks that the children are shown under a class header row carrying the class size.
 */
package com.quavivex.app.bus.func.baby;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.testing.ServerRule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class StationStudentListActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void childrenOfTheStationAreGroupedByClass() throws Exception {
        PickupTask.start(server, 10);
        StationStudentListActivity screen = PickupTask.open(StationStudentListActivity.class,
                caller -> StationStudentListActivity.start(caller, 1, 10));

        RecyclerView list = screen.findViewById(R.id.rv_students);
        // Three rows: one class header followed by two children.
        assertEquals(3, list.getAdapter().getItemCount());
        // Idling lets layout bind the rows, because findViewHolderForAdapterPosition returns null
        // for rows not yet laid out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TextView header = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_class_name);
        assertEquals("一年级(2人)", header.getText().toString());
        // The names are compared as a set, so the order of the children under the header is not
        // checked.
        Set<String> names = new HashSet<>();
        for (int row = 1; row < 3; row++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("张小明", "李小红")), names);
    }
}
