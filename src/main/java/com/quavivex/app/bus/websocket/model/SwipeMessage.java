/*
 * Turns a stored SwipeHistory row into the "bus.sign" message by copying its fourteen fields into
 * SwipeData, then serializes it once for toJson. toSwipeHistory maps the same fourteen fields back
 * into a new row, so the history id is used as message_id and returns as the row id. isSwipeType
 * reports true, marking this message as a card swipe.
 */
package com.quavivex.app.bus.websocket.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.quavivex.app.bus.database.entity.SwipeHistory;

public class SwipeMessage implements IMessage {
    /**
     * 发送刷卡
     * <p>
     * {
     * "cmd": "bus.sign",    刷卡cmd
     * "data": {
     * "message_id": 1234578,  消息id
     * "baby_id": 3,         宝宝id
     * "card": "",           刷卡卡号
     * "sign_time": 1568259305,  时间戳
     * "status": 0,
     * "pos_y": "812.123120",
     * "pos_x": "312.123120",
     * "speed": 30,//车速
     * "path_id": 9,//车辆路线id
     * "heading": 59, 车辆朝向
     * "in_status": 0,
     * "station_id": 4,  车站id
     * "last_station_id": 3, 上一站车站id
     * "is_school": 1,
     * }
     * }
     */

    public String cmd = "bus.sign";

    public SwipeData data;

    private final String mJsonString;

    /**
     * The row's id becomes message_id, which toSwipeHistory uses to restore the same id.
     */
    public SwipeMessage(@NonNull SwipeHistory swipeHistory) {
        SwipeData swipeData = new SwipeData();
        swipeData.message_id = swipeHistory.id;
        swipeData.baby_id = swipeHistory.babyId;
        swipeData.card = swipeHistory.card;
        swipeData.sign_time = swipeHistory.signTime;
        swipeData.status = swipeHistory.status;
        swipeData.pos_x = swipeHistory.posX;
        swipeData.pos_y = swipeHistory.posY;
        swipeData.speed = swipeHistory.speed;
        swipeData.path_id = swipeHistory.pathId;
        swipeData.heading = swipeHistory.heading;
        swipeData.in_status = swipeHistory.in_status;
        swipeData.station_id = swipeHistory.station_id;
        swipeData.last_station_id = swipeHistory.last_station_id;
        swipeData.is_school = swipeHistory.is_school;
        data = swipeData;

        // The JSON is taken once here, so changes made to data afterwards do not reach toJson, but
        // they do reach toSwipeHistory.
        mJsonString = JSON.toJSONString(this);
    }

    @Override
    public String toJson() {
        return mJsonString;
    }

    /**
     * Rebuilds a fresh row from data, not from the JSON, copying exactly the fields the
     * constructor filled.
     */
    public SwipeHistory toSwipeHistory() {
        SwipeHistory swipeHistory = new SwipeHistory();
        swipeHistory.id = data.message_id;
        swipeHistory.babyId = data.baby_id;
        swipeHistory.card = data.card;
        swipeHistory.signTime = data.sign_time;
        swipeHistory.status = data.status;
        swipeHistory.posX = data.pos_x;
        swipeHistory.posY = data.pos_y;
        swipeHistory.speed = data.speed;
        swipeHistory.pathId = data.path_id;
        swipeHistory.heading = data.heading;
        swipeHistory.in_status = data.in_status;
        swipeHistory.station_id = data.station_id;
        swipeHistory.last_station_id = data.last_station_id;
        swipeHistory.is_school = data.is_school;
        return swipeHistory;
    }

    @Override
    public boolean isSwipeType() {
        return true;
    }

    public static class SwipeData {
        public long message_id;
        public long baby_id;
        public String card;
        public long sign_time;
        public int status;
        public String pos_x;
        public String pos_y;
        public float speed;
        public long path_id;
        public int heading;
        public int in_status;
        public long station_id;
        public long last_station_id;
        public int is_school;

        /**
         * Neither field is set by the constructor or copied back by toSwipeHistory.
         */
        public String message_type;
        public Object content;
    }
}
