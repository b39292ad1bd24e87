/*
 * Swiped card number with an optional AMap position. Equality and hashing use only cardNo, so a
 * set keeps one entry per card whatever the location.
 */
package com.quavivex.app.bus.bean;

import com.amap.api.maps.model.LatLng;

import java.util.Objects;

public class ExceptionSwipeCard {
    public String cardNo;
    public LatLng latLng;
    /**
     * This constructor leaves latLng null.
     */
    public ExceptionSwipeCard(String cardNo) {
        this.cardNo = cardNo;
    }

    public ExceptionSwipeCard(String cardNo, LatLng latLng) {
        this.cardNo = cardNo;
        this.latLng = latLng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExceptionSwipeCard that = (ExceptionSwipeCard) o;
        return cardNo.equals(that.cardNo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardNo);
    }

    @Override
    public String toString() {
        return "ExceptionSwipeCard{" +
                "cardNo='" + cardNo + '\'' +
                ", latLng=" + latLng +
                '}';
    }
}
