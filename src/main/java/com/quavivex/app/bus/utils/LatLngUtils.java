/*
 * Tests whether a position is near a map point. Each check truncates the map library's
 * straight-line distance in metres to whole metres and compares it with a fixed radius: 600 for a
 * school, 200 for a station and 100 for a station announcement.
 */
package com.quavivex.app.bus.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

/**
 * LatLng 工具类
 *
 */
public class LatLngUtils {

    public static int calculateLineDistance(LatLng start, LatLng end) {
        // The cast truncates, so 600.9 m becomes 600 and still counts as inside the 600 m school
        // area.
        return (int) AMapUtils.calculateLineDistance(start, end);
    }

    /**
     * 600米以内
     */
    public static boolean inSchoolArea(LatLng currentLocation, LatLng schoolLocation) {
        int distance = calculateLineDistance(currentLocation, schoolLocation);
        return distance <= 600;
    }

    /**
     * 200米以内
     */
    public static boolean isInStationArea(LatLng currentLocation, LatLng stationLocation) {
        int distance = calculateLineDistance(currentLocation, stationLocation);
        return distance <= 200;
    }

    public static boolean isInStationBroadcastArea(LatLng currentLocation, LatLng stationLocation) {
        int distance = calculateLineDistance(currentLocation, stationLocation);
        return distance <= 100;
    }
}
