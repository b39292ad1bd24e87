/*
 * Immutable event wrapping one location data string set at construction.
 */
package com.quavivex.app.bus.event;

public class EventLocationData {

    private final String data;

    public EventLocationData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
