/*
 * Defines the ObjectBox entity for one parent card swipe. fastjson exchanges parentId, card and
 * the renamed sign_time, pos_x and pos_y. The store id and the three upload fields are excluded
 * from JSON in both directions.
 */
package com.quavivex.app.bus.database.entity;

import com.alibaba.fastjson.annotation.JSONField;

import io.objectbox.annotation.Entity;

@Entity
public class ParentSwipeHistory {

    @JSONField(serialize = false, deserialize = false)
    public long id;

    public long parentId;
    public String card;

    @JSONField(name = "sign_time")
    public long signTime;

    @JSONField(name = "pos_x")
    public String posX;

    @JSONField(name = "pos_y")
    public String posY;

    @JSONField(serialize = false, deserialize = false)
    public int uploadState = 0;

    @JSONField(serialize = false, deserialize = false)
    public long uploadPendingTime;

    @JSONField(serialize = false, deserialize = false)
    public long uploadSuccessTime;
}
