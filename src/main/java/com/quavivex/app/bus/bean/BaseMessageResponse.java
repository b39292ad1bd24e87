/*
 * Message envelope with a status code, command name and text; MessageResponse adds typed data.
 */
package com.quavivex.app.bus.bean;

public class BaseMessageResponse {
    public int code;
    public String cmd;
    public String msg;
}
