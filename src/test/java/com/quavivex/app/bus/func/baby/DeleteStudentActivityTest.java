/*
 * Opens the delete-student screen for path 10 with a token from the test server, then waits for
 * the list to load. It picks one child, confirms, and checks three things: the child's path
 * binding on the server, the shorter list and the reset count on the delete button.
 */
package com.quavivex.app.bus.func.baby;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.common.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeleteStudentActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void pickedChildOfThePathIsUnboundOnTheServer() throws Exception {
        // The token is set before setup() builds the screen, because the screen loads its list
        // from the server in the background and that call needs the token.
        BaseApplication.token = server.token();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteStudentActivity.class)
                .putExtra("arg_path_id", 10L).putExtra("arg_path_name", "早1路");
        DeleteStudentActivity screen = Robolectric.buildActivity(DeleteStudentActivity.class, intent).setup().get();
        assertEquals("学生列表(线路: 早1路)", screen.getSupportActionBar().getTitle());
        RecyclerView list = screen.findViewById(R.id.rv_students);
        // The list fills asynchronously, so the test polls until the four rows are there instead
        // of reading the adapter right away.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 4);

        PickupTask.tapRow(list, 2);
        // A second pick while one child is already picked is refused with a toast, so the button
        // count below stays at 1.
        PickupTask.tapRow(list, 3);
        assertEquals("一次只能删除1个学生", ShadowToast.getTextOfLatestToast());
        assertEquals("删除学生(1)", ((TextView) screen.findViewById(R.id.btn_delete)).getText().toString());
        screen.findViewById(R.id.btn_delete).performClick();
        // An item of -1 picks no list entry: answer waits for a new showing alert dialog and
        // presses its positive button.
        PickupTask.answer(null, -1);

        ServerRule.await(() -> list.getAdapter().getItemCount() == 3);
        // After the delete, the child at index 1 of the server's babies keeps only path 20.
        assertEquals("[20]", server.server().state().getJSONArray("babies").getJSONObject(1)
                .getJSONArray("path_ids").toString());
        // A successful delete also clears the pick, so the count returns to 0.
        assertEquals("删除学生(0)", ((TextView) screen.findViewById(R.id.btn_delete)).getText().toString());
    }
}
