/*
 * Opens the bus contact editor against the test server and waits for the fields to fill from the
 * server's contact. It saves new values and checks that the server holds them and the screen
 * finished with RESULT_OK. The screen is then destroyed, and the test checks that its worker
 * thread ends.
 */
package com.quavivex.app.bus.func.contact;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.testing.ServerRule;
import com.quavivex.app.common.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditBusContactActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void contactIsLoadedIntoTheFieldsSavedBackAndTheScreenClosesCleanly() throws Exception {
        BaseApplication.token = server.server().token();
        ActivityController<EditBusContactActivity> controller = Robolectric.buildActivity(EditBusContactActivity.class).setup();
        EditBusContactActivity activity = controller.get();
        EditText name = activity.findViewById(R.id.et_name);
        EditText mobile = activity.findViewById(R.id.et_mobile);

        // The contact loads in the background, so the test waits for the name field to fill before
        // comparing it.
        ServerRule.await(() -> name.length() > 0);
        // The expected values come from the server's own contact object, the name and phone
        // fields.
        JSONObject contact = server.server().state().getJSONObject("contact");
        assertEquals(contact.getString("name"), name.getText().toString());
        assertEquals(contact.getString("phone"), mobile.getText().toString());

        name.setText("李师傅");
        mobile.setText("13900002222");
        activity.findViewById(R.id.btn_confirm).performClick();
        // Confirming saves to the server and finishes the screen, and the wait holds until finish
        // has been called.
        ServerRule.await(activity::isFinishing);

        // The server's state is read again so the saved values are compared, not the object read
        // before the save.
        contact = server.server().state().getJSONObject("contact");
        assertEquals("李师傅", contact.getString("name"));
        assertEquals("13900002222", contact.getString("phone"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the loading dialog that only onDestroy closes goes with the screen, and so does its thread
        controller.pause().stop().destroy();
        // Checks that no thread with this name is still running once the screen is destroyed.
        ServerRule.assertThreadsEnd("EditBusContactActivity-Thread");
    }
}
