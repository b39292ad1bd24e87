// Stand-in for the AMap SDK (com.amap.api.location.AMapLocationClient): no positioning service runs
// here, so the client replays positions from a text file named by the system property
// "amap.location.file": one position a line, "lat,lng[,speed,bearing]" (GCJ-02 degrees, m/s,
// degrees; '#' starts a comment line), one line per option interval, handed to the listener on the
// main thread. Without the file no position comes.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private static final String REPLAY_FILE_PROPERTY = "amap.location.file";

    private static final String TAG = "AMapLocationClient";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private List<String> lines;
    private int next;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(replay);
        String file = System.getProperty(REPLAY_FILE_PROPERTY);
        if (file == null || file.isEmpty()) {
            Log.w(TAG, "no position file set (-D" + REPLAY_FILE_PROPERTY + "=...)");
            return;
        }
        try {
            lines = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "can't read " + file, e);
            return;
        }
        next = 0;
        handler.post(replay);
    }

    private final Runnable replay = new Runnable() {
        @Override
        public void run() {
            if (lines == null || next >= lines.size()) {
                return;
            }
            // Once the last line has been handed out, no further position comes. The AMap SDK, by
            // contrast, keeps locating at each interval until stopLocation is called.
            String[] parts = lines.get(next++).split(",");
            AMapLocation location = new AMapLocation("gps");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            if (parts.length > 2) {
                location.setSpeed(Float.parseFloat(parts[2].trim()));
            }
            if (parts.length > 3) {
                location.setBearing(Float.parseFloat(parts[3].trim()));
            }
            // Every replayed position gets a fixed accuracy of 10 m, while the AMap SDK reports
            // the estimated accuracy of each fix.
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            handler.postDelayed(this, option.getInterval());
        }
    };

    public void stopLocation() {
        handler.removeCallbacks(replay);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
        lines = null;
    }
}
