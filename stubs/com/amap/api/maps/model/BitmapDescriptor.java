// Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptor): a marker icon; no map is
// drawn, so it carries nothing.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
