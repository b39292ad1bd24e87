// Stand-in for the AMap SDK (com.amap.api.maps.model.MyLocationStyle): how the own position shows;
// only the interval matters here (AMap asks its location client for a position that often).
package com.amap.api.maps.model;

public class MyLocationStyle {

    public static final int LOCATION_TYPE_MAP_ROTATE = 3;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;

    private long interval = 2000;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
