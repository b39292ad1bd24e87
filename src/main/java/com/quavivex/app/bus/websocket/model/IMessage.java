package com.quavivex.app.bus.websocket.model;

/**
 * An outgoing websocket message serialized by toJson.
 */
public interface IMessage {
    String toJson();

    /**
     * False by default; SwipeMessage and SwipeParentMessage override it to return true.
     */
    default boolean isSwipeType() {
        return false;
    }
}
