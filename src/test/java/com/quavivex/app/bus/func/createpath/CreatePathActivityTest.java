/*
 * Opens the path-creation screen for school 1 with the store and token in place. It checks that an
 * empty name is refused with a toast. A named path is created on the server, stored locally under
 * the id the server returns, and the screen finishes with RESULT_OK.
 */
package com.quavivex.app.bus.func.createpath;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.db.DbHelper;

import com.quavivex.app.bus.OpensStore;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.common.BaseApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Category(OpensStore.class)
public class CreatePathActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private CreatePathActivity screen;

    /**
     * The box store is opened for the server's account and the token is set before the screen is
     * built, since saving a path writes to that store and calls the server.
     */
    @Before
    public void openScreen() {
        DbHelper.getInstance().initBoxStore(RuntimeEnvironment.getApplication(), server.account(), MyObjectBox.builder());
        BaseApplication.token = server.token();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePathActivity.class)
                .putExtra("arg_school_id", 1L);
        screen = Robolectric.buildActivity(CreatePathActivity.class, intent).setup().get();
    }

    @Test
    public void emptyNameGivesItsMessage() {
        screen.findViewById(R.id.btn_confirm).performClick();
        // Idling the looper lets the toast show, and the screen stays open because nothing was
        // sent.
        ShadowLooper.idleMainLooper();

        assertEquals("请输入线路名称!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void namedPathIsCreatedOnTheServerAndStored() throws Exception {
        ((EditText) screen.findViewById(R.id.et_path_name)).setText("早3路");
        // Choosing the to-school direction stores the path with direction 0, as checked below.
        screen.findViewById(R.id.rb_direction_school).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();

        ServerRule.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The path is stored locally under id 31, the id the test server gives it, and becomes the
        // server's fourth path.
        Path path = DbHelper.getInstance().getBox(Path.class).get(31);
        assertEquals("早3路", path.name);
        assertEquals(0, path.direction);
        assertEquals("早3路", server.server().state().getJSONArray("paths").getJSONObject(3).getString("name"));
    }
}
