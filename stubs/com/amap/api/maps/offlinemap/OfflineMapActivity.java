// Stand-in for the AMap SDK (com.amap.api.maps.offlinemap.OfflineMapActivity): offline maps can't be
// downloaded here, so the screen only says so.
package com.amap.api.maps.offlinemap;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class OfflineMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("离线地图在此替代版本中不可用 (offline maps are not available in this stand-in)");
        setContentView(text);
    }
}
