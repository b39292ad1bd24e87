/*
 * One test covers the at-home list and sending a notice. From the main screen with a path chosen,
 * tapping the at-home block starts StudentListActivity with the state and school id. The test then
 * checks the list's title and size, picks the first notice in the menu dialog and confirms it.
 * Finally it checks that the server received the notice for all three children, with the first
 * notice's content.
 */
package com.quavivex.app.bus.activity;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbHelper;

import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.database.entity.Notice;
import com.quavivex.app.bus.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class StudentListActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final OldScreens screens = new OldScreens();

    @After
    public void close() {
        screens.closeAll();
    }

    @Test
    public void childrenAtHomeGetTheChosenNotice() throws Exception {
        MainActivity main = screens.mainWithPath(server);
        // Waits for the path sync to store both notices, since the notice dialog lists them from
        // the store.
        ServerRule.await(() -> DbHelper.getInstance().getBox(Notice.class).count() == 2);
        main.findViewById(R.id.ll_at_home).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The extras carry the state to list and school id 1.
        assertEquals(BabyState.AT_HOME, intent.getSerializableExtra("babyState"));
        assertEquals(1, intent.getIntExtra("schoolId", 0));

        StudentListActivity list = screens.start(StudentListActivity.class, intent);
        assertEquals("在家里", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        // All three children of the path are at home at this point.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        shadowOf(list).clickMenuItem(R.id.menu_notify);
        AlertDialog notices = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's first row is the first notice.
        notices.getListView().performItemClick(null, 0, 0);
        notices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The success toast appears only after the server answers, so the test polls for it.
        ServerRule.await(() -> "通知发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject notice = server.server().received("notice").get(0);
        // Child ids are sent as one comma-joined string, here 1,2,3.
        assertEquals("1,2,3", notice.getString("baby_ids"));
        assertEquals(server.server().state().getJSONArray("notices").getJSONObject(0).getString("content"),
                notice.getString("content"));
    }
}
