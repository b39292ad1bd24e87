// Stand-in for the AMap SDK (com.amap.api.location.AMapLocation): a position from AMapLocationClient.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
