/*
 * Holds one message_id value from a swipe message response.
 */
package com.quavivex.app.bus.bean;

public class SwipeMessageResult {
    public long message_id;
}
