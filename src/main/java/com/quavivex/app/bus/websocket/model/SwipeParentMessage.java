/*
 * Turns a stored ParentSwipeHistory row into the "bus.parent_sign" message and serializes it once
 * for toJson. The parent's numeric id is sent as the string user_id. toSwipeHistory maps only id,
 * card, time and position back into a new row, and user_id is not copied back.
 */
package com.quavivex.app.bus.websocket.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.quavivex.app.bus.database.entity.ParentSwipeHistory;

public class SwipeParentMessage implements IMessage {
    /**
     * 家长刷卡
     * <p>
     * {
     * "cmd": "bus.parent_sign",家长刷卡cmd
     * "data": {
     * "message_id": 1234578,
     * "user_id": "qweqwegigsdf3123",
     * "sign_time": 1568259305,
     * "card": "",
     * "pos_x": "1234.232342",
     * "pos_y": "1234.232342"
     * },
     * }
     */

    public String cmd = "bus.parent_sign";
    public SwipeData data;
    private final String mJsonString;

    public SwipeParentMessage(@NonNull ParentSwipeHistory history) {
        SwipeData swipeData = new SwipeData();
        swipeData.message_id = history.id;
        // String.valueOf turns the numeric parentId into text, for example 42 becomes "42".
        swipeData.user_id = String.valueOf(history.parentId);
        swipeData.pos_x = history.posX;
        swipeData.pos_y = history.posY;
        swipeData.card = history.card;
        swipeData.sign_time = history.signTime;
        data = swipeData;

        mJsonString = JSON.toJSONString(this);
    }

    @Override
    public String toJson() {
        return mJsonString;
    }

    @Override
    public boolean isSwipeType() {
        return true;
    }

    /**
     * Restores id, card, sign time and position from data; user_id is not mapped back onto the new
     * row.
     */
    public ParentSwipeHistory toSwipeHistory() {
        ParentSwipeHistory swipeHistory = new ParentSwipeHistory();
        swipeHistory.id = data.message_id;
        swipeHistory.card = data.card;
        swipeHistory.signTime = data.sign_time;
        swipeHistory.posX = data.pos_x;
        swipeHistory.posY = data.pos_y;
        return swipeHistory;
    }

    public static class SwipeData {
        public long message_id;
        public String user_id;
        public long sign_time;
        public String card;
        public String pos_x;
        public String pos_y;
    }
}
