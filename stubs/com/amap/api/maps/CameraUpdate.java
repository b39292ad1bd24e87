// Stand-in for the AMap SDK (com.amap.api.maps.CameraUpdate): a camera move, made by CameraUpdateFactory;
// no map is drawn, so it carries nothing.
package com.amap.api.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
