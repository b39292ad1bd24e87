/*
 * Holds a card number with a latitude and longitude, all set by the constructor and left public.
 */
package com.quavivex.app.bus.bean.params;

public class SwipeParams {
    public String cardNo;

    public double latitude;

    public double longitude;

    public SwipeParams(String cardNo, double latitude, double longitude) {
        this.cardNo = cardNo;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
