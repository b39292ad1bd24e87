/*
 * Opens the exception screen with two card numbers in the exceptionCard extra, after OldScreens
 * has saved a logged-in state for the server rule, and checks the list it builds. The first card
 * resolves to a child name and two paths joined by a comma, and the second shows the unknown-card
 * label. Screens opened through OldScreens are closed after each test.
 */
package com.quavivex.app.bus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.testing.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class ExceptionActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final OldScreens screens = new OldScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    /**
     * Binds a fresh holder of view type 0 to the given position and reads one TextView, so rows
     * are checked without the list laying them out; each call creates its own holder.
     */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void unknownCardsShowTheirChildAndPaths() throws Exception {
        OldScreens.loggedIn(server);
        Intent intent = new Intent().putStringArrayListExtra("exceptionCard",
                new ArrayList<>(Arrays.asList("0896111561", "1234567890")));

        ExceptionActivity screen = screens.start(ExceptionActivity.class, intent);

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The rows are filled asynchronously, so the test waits until exactly two are there before
        // reading them.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("张小明", text(list, 0, R.id.tv_name));
        assertEquals("早1路,晚1路", text(list, 0, R.id.tv_bus));
        assertEquals("未知卡号", text(list, 1, R.id.tv_name));
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
