/*
 * Wraps one AMap location fix in an event object that LocationService posts on the default
 * EventBus.
 */
package com.quavivex.app.bus.event;

import com.amap.api.location.AMapLocation;

public class EventLocation {

    //定位结果
    private final AMapLocation location;

    public EventLocation(AMapLocation location) {
        this.location = location;
    }

    public AMapLocation getLocation() {
        return location;
    }
}
