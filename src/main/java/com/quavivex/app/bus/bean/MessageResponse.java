/*
 * Message envelope whose data payload has the type given by T.
 */
package com.quavivex.app.bus.bean;

public class MessageResponse<T> extends BaseMessageResponse {
    public T data;
}
