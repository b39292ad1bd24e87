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
import org.robolectric.RobolectricTestRunner;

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
        PickupTask.tapRow(list, 1);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView header = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_class_name);
        assertEquals("一年级(2人)", header.getText().toString());
        TextView name = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name);
        assertEquals("张小明", name.getText().toString());
    }
}
