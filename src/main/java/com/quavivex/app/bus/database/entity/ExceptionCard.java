/*
 * Holds one card swipe record for ObjectBox: card number, position, speed, and the direction and
 * swipe type stored as plain ints. getLatlng turns the stored coordinates back into a LatLng.
 */
package com.quavivex.app.bus.database.entity;

import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.constant.SwipeType;

import io.objectbox.annotation.Entity;

/**
 * 刷卡异常实体
 */
@Entity
public class ExceptionCard {
    public long id;
    // 刷卡卡号
    public String cardNo;
    // 纬度
    public double latitude;
    // 经度
    public double longitude;
    // 速度
    public float speed;
    // 行驶方向 请使用 BusDirection 自行转换
    public int direction;
    // 刷卡类型 请使用 SwipeType 自行转换
    public int swipeType;

    public ExceptionCard() {
    }

    /**
     * A null location, direction or swipeType throws NullPointerException, because each one is
     * dereferenced.
     */
    public ExceptionCard(String cardNo,
                         LatLng location,
                         float speed,
                         BusDirection direction,
                         SwipeType swipeType) {
        this.cardNo = cardNo;
        this.latitude = location.latitude;
        this.longitude = location.longitude;
        this.speed = speed;
        this.direction = direction.type;
        this.swipeType = swipeType.getType();
    }

    private LatLng _latLng;

    public LatLng getLatlng() {
        // The LatLng is built on the first call only, so changing latitude or longitude afterwards
        // does not update it.
        if (null == _latLng) {
            _latLng = new LatLng(latitude, longitude);
        }
        return _latLng;
    }
}
