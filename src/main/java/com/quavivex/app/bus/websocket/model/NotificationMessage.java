/*
 * Wraps a text in a one-key JSON object under "message", serializing it once at construction;
 * toJson returns that stored string.
 */
package com.quavivex.app.bus.websocket.model;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class NotificationMessage implements IMessage {
    private String mJsonString;

    public NotificationMessage(String message) {
        Map<String, String> map = new HashMap<>();
        map.put("message", message);
        mJsonString = JSON.toJSONString(map);
    }

    @Override
    public String toJson() {
        return mJsonString;
    }
}
