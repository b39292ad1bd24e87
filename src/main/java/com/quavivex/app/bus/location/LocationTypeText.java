/*
 * Turns location type codes into short display labels.
 */
package com.quavivex.app.bus.location;

public class LocationTypeText {
    // type 2 is described by the second value instead
    public static String describeLocation(int locationType, int locationDetail) {
        // Example: describeLocation(2, 5) gives Wifi, while describeLocation(1, 5) gives GPS
        // because the detail is then ignored.
        if (locationType == 2) {
            return describeLocationType(locationDetail);
        }
        return describeLocationType(locationType);
    }

    /**
     * Codes outside the listed cases, such as 3, 7 or any negative, give an empty string rather
     * than null.
     */
    public static String describeLocationType(int locationType) {
        switch (locationType) {
            case 0:
                return "失败";
            case 1:
                return "GPS";
            case 2:
                return "前次定位";
            case 4:
                return "缓存";
            case 5:
                return "Wifi";
            case 6:
                return "基站";
            case 8:
                return "离线";
            case 9:
                return "最后位置缓存";
            default:
                return "";
        }
    }
}
