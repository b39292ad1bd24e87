/*
 * Drives the path-renaming screen against the ServerRule server. It opens the screen with a path
 * bean, edits the name and confirms. It then checks the new name in two places: the screen's
 * result intent and the server's stored state.
 */
package com.quavivex.app.bus.func.editpath;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.bean.EditPathBean;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.common.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPathActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void newNameIsSavedOnTheServerAndReturned() throws Exception {
        // The token is assigned before the activity is built, so it is already in place when
        // setup() runs the screen's lifecycle.
        BaseApplication.token = server.token();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPathActivity.class)
                .putExtra("arg_data", new EditPathBean(10, "早1路", 1));
        EditPathActivity screen = Robolectric.buildActivity(EditPathActivity.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.et_content);
        assertEquals("早1路", name.getText().toString());

        name.setText("早1路(东)");
        screen.findViewById(R.id.btn_confirm).performClick();

        // The save completes asynchronously, so the test polls until the screen is finishing
        // instead of asserting right after the click.
        ServerRule.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        EditPathBean result = shadowOf(screen).getResultIntent().getParcelableExtra("arg_data");
        assertEquals("早1路(东)", result.pathName);
        // The server's own state is read back so the rename is proven stored, not only echoed in
        // the result intent.
        assertEquals("早1路(东)", server.server().state().getJSONArray("paths").getJSONObject(0).getString("name"));
    }
}
