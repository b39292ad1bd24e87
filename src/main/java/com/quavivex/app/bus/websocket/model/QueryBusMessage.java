/*
 * Builds the request for the buses of several children, with the ids joined by commas and a
 * message id. The JSON is serialized once in the constructor, so later changes to cmd or data do
 * not reach toJson.
 */
package com.quavivex.app.bus.websocket.model;

import com.alibaba.fastjson.JSON;

import java.util.Set;

public class QueryBusMessage implements IMessage {
    /**
     * 请求校车状态数据
     * <p>
     * {
     * "cmd": "bus.get_babys_bus_info",
     * "data": {
     * "baby_ids": "37,27,31",    孩子id，多个id以逗号隔开
     * "message_id": 789        消息id
     * }
     * }
     */

    public String cmd = "bus.get_babys_bus_info";
    public QueryBusData data;
    private final String mJsonString;

    public QueryBusMessage(Set<String> babyIds, long messageId) {
        QueryBusData qbData = new QueryBusData();
        qbData.message_id = messageId;

        StringBuilder idBuilder = new StringBuilder();
        // Each id is prefixed with a comma, and the leading comma is then cut off:
        // {"37","27","31"} gives ",37,27,31" and then "37,27,31". The order follows the Set's
        // iteration order.
        for (String babyId : babyIds) {
            idBuilder.append(",").append(babyId);
        }

        // babyIds must not be empty, because with no ids substring(1, 0) throws.
        qbData.baby_ids = idBuilder.substring(1, idBuilder.length());

        data = qbData;

        mJsonString = JSON.toJSONString(this);
    }

    @Override
    public String toJson() {
        return mJsonString;
    }

    public static class QueryBusData {
        public long message_id;
        public String baby_ids;
    }
}
