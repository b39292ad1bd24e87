/*
 * Feeds the map positions parsed from NMEA RMC sentences that arrive as events, in place of the
 * map's own positioning. activate stores the map's listener and subscribes to the event bus, and
 * deactivate clears the listener and unsubscribes, so sentences are handled only between those two
 * calls. Each event is handled on the main thread. A sentence must start with GNRMC or GPRMC and
 * carry status A. Its degree-minute coordinates and hemisphere signs become decimal degrees, which
 * are converted from GPS to the map's coordinate system and passed on with speed, bearing and the
 * current time as a Location. The holder class creates one shared instance lazily.
 */
package com.quavivex.app.bus.utils;

import app.event.EventBusHelper;
import app.toast.StringUtils;

import android.location.Location;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.event.EventLocationData;
import com.quavivex.app.common.BaseApplication;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义定位实现
 */
public class LocationProvider implements LocationSource {

    private final Logger logger = Logger.getLogger(LocationProvider.class);

    public static LocationProvider get() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static LocationProvider INSTANCE = new LocationProvider();
    }

    private OnLocationChangedListener locationChangedListener;

    private LocationProvider() {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        logger.debug("激活定位...");
        // Only one listener is held; a later activate replaces the earlier one.
        locationChangedListener = onLocationChangedListener;
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void deactivate() {
        logger.debug("停止定位...");
        locationChangedListener = null;
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLocationChange(EventLocationData event) {
        String rmc = event.getData();
        logger.debug("GPS 定位数据: " + rmc);
        // Other NMEA sentence types are dropped.
        if (!rmc.startsWith("$GNRMC") && !rmc.startsWith("$GPRMC")) {
            return;
        }
        String[] arr = rmc.split(",");
        String status = arr[2]; //A定位 V不定位
        // V means the receiver has no fix, so nothing is reported.
        if (!"A".equals(status)) {
            return;
        }
        String latitude = arr[3]; //纬度 ddmm.mmmm
        String ns = arr[4]; // N | S
        String longitude = arr[5]; //经度 dddmm.mmmm
        String ew = arr[6]; // E | W
        double lat = convert(Double.valueOf(latitude));
        // Southern latitudes, and western longitudes just below, become negative.
        lat = lat * ("S".equals(ns) ? -1 : 1);
        double lng = convert(Double.valueOf(longitude));
        lng = lng * ("W".equals(ew) ? -1 : 1);
        String speed = StringUtils.isBlank(arr[7]) ? "0" : arr[7]; //地面速率
        String direction = StringUtils.isBlank(arr[8]) ? "0" : arr[8]; //地面航向
        // RMC speed is in knots; Location takes metres per second, so 10 knots gives 5.144.
        float speedMps = Float.valueOf(speed) * 0.5144F;
        float bearing = Float.valueOf(direction);
        // The time is taken on this device when the event is handled; the time field in the
        // sentence is not read.
        long time = System.currentTimeMillis();
        LatLng latLng = new LatLng(lat, lng);
        // The fix is converted from raw GPS coordinates to the map's coordinate system before it
        // is reported.
        latLng = convert(latLng);
        Location location = new Location("G28U7FTTL");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setSpeed(speedMps);
        location.setBearing(bearing);
        location.setTime(time);
        location.setAccuracy(1);
        if (locationChangedListener != null) {
            locationChangedListener.onLocationChanged(location);
        }
    }

    private double convert(double coord) {
        // Turns ddmm.mmmm into decimal degrees. For example, 3112.5000 gives 31 degrees plus 12.5
        // / 60 = 0.2083, so 31.2083.
        int degrees = (int) (coord / 100);
        double minutes = (coord - degrees * 100.0) / 60;
        return degrees + minutes;
    }

    private LatLng convert(LatLng source) {
        // A new converter is built on the application context for each fix.
        CoordinateConverter converter = new CoordinateConverter(BaseApplication.getInstance());
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(source);
        return converter.convert();
    }
}
