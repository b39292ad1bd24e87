/*
 * A school's name and position; getPosition builds a new map LatLng from the stored latitude and
 * longitude on each call.
 */
package com.quavivex.app.bus.database.entity;

import com.amap.api.maps.model.LatLng;

import io.objectbox.annotation.Entity;

@Entity
public class School {
    public long id;
    public String name;
    public double latitude;
    public double longitude;

    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }
}
