package com.quavivex.app.bus.control;

import android.widget.Toast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzDbgTest {
    @Test
    public void dbg() throws Exception {
        android.app.Application a = RuntimeEnvironment.getApplication();
        System.out.println("DBG target=" + app.getApplicationInfo().targetSdkVersion + " view=" + Toast.makeText(a, "x", 0).getView()
            + " appctx=" + app.toast.AppContext.getApplication() + " " + a);
        new com.quavivex.app.bus.testing.ServerRule();
        System.out.println("DBG2 view=" + Toast.makeText(app.toast.AppContext.getApplication(), "x", 0).getView());
    }
}
