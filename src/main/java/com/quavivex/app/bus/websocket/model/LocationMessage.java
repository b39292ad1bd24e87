/*
 * Builds the bus-position message from an Android Location: speed, six-decimal latitude and
 * longitude strings, a seconds timestamp and the heading. Unlike the other messages, toJson
 * serializes with fastjson on every call, so it reflects the field values at that moment.
 */
package com.quavivex.app.bus.websocket.model;

import android.location.Location;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LocationMessage implements IMessage {
    /**
     * {
     * "cmd": "bus.update_position",  校车位置cmd
     * "data": {
     * "speed": 30,                   车辆行驶速度
     * "pos_y": "1234.232342",        车辆经度。6位小数
     * "pos_x": "1234.232342",        车辆纬度。6位小数
     * "sign_time": 1568259305,       时间戳（秒）
     * "heading": 152.18              车辆朝向
     * },
     * }
     */

    public String cmd = "bus.update_position";
    public LocationData data;

    public LocationMessage(@NonNull Location location) {
        // Locale.US fixes '.' as the decimal separator and the pattern fixes six decimals, so 31.2
        // becomes "31.200000".
        DecimalFormat format = new DecimalFormat("#.000000", DecimalFormatSymbols.getInstance(Locale.US));
        LocationData locationData = new LocationData();
        // Copied as Location reports it, in metres per second, with no conversion.
        locationData.speed = location.getSpeed();
        // pos_x takes latitude and pos_y takes longitude, matching the field notes above.
        locationData.pos_x = format.format(location.getLatitude());
        locationData.pos_y = format.format(location.getLongitude());
        // Wall-clock milliseconds divided down to whole seconds: 1568259305123 becomes 1568259305.
        locationData.sign_time = System.currentTimeMillis() / 1000L;
        // Location's bearing in degrees, copied unchanged.
        locationData.heading = location.getBearing();
        data = locationData;
    }

    @Override
    public String toJson() {
        return JSON.toJSONString(this);
    }

    @Override
    public String toString() {
        return "LocationMessage{" +
                "cmd='" + cmd + '\'' +
                ", data=" + data +
                '}';
    }

    public static class LocationData {
        public float speed;
        public String pos_y;
        public String pos_x;

        /**
         * Not set by the constructor, so this and content stay null.
         */
        public String message_type;

        public String content;

        // 车辆朝向
        public float heading;
        public long sign_time;

        @Override
        public String toString() {
            return "LocationData{" +
                    "speed=" + speed +
                    ", pos_y='" + pos_y + '\'' +
                    ", pos_x='" + pos_x + '\'' +
                    ", message_type='" + message_type + '\'' +
                    ", content='" + content + '\'' +
                    ", heading=" + heading +
                    ", sign_time=" + sign_time +
                    '}';
        }
    }
}
