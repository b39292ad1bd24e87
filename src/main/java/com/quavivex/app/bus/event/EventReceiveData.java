/*
 * Carries one received data string, kept in a final field and returned unchanged by getData.
 */
package com.quavivex.app.bus.event;

public class EventReceiveData {

    private final String data;

    public EventReceiveData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

}
