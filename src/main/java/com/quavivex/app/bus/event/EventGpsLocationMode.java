/*
 * Event carrying the opened flag given at construction for GPS location mode.
 */
package com.quavivex.app.bus.event;

public class EventGpsLocationMode {
    public boolean mOpened;

    public EventGpsLocationMode(boolean opened) {
        mOpened = opened;
    }
}
