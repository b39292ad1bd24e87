/*
 * Keeps one card swipe both as a store record and as upload JSON. The upload-tracking fields and
 * the display getters stay out of the JSON. The getters turn the stored values into text for the
 * history screens, or look up the child and path by id in the store.
 */
package com.quavivex.app.bus.database.entity;

import app.db.DbHelper;

import com.alibaba.fastjson.annotation.JSONField;

import io.objectbox.annotation.Entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A child's card swipe, kept until uploaded. posX holds the latitude and posY the longitude as
 * text; signTime is in seconds. It travels as JSON under the names of the websocket's sign data.
 */
@Entity
public class SwipeHistory {
    /**
     * The store id travels in JSON under the key message_id.
     */
    @JSONField(name = "message_id")
    public long id;
    public int status;
    @JSONField(name = "baby_id")
    public long babyId;
    public String card;
    @JSONField(name = "sign_time")
    public long signTime;
    @JSONField(name = "pos_x")
    public String posX;
    @JSONField(name = "pos_y")
    public String posY;
    public float speed;
    public int heading;
    public int in_status;
    @JSONField(name = "path_id")
    public long pathId;
    /**
     * babyName is read from incoming JSON but never written out.
     */
    @JSONField(serialize = false)
    public String babyName;
    public long station_id;
    public long last_station_id;
    /**
     * 0：待上传 1：上传中 2：上传成功
     */
    @JSONField(serialize = false, deserialize = false)
    public int uploadState;
    /**
     * uploadPendingTime and uploadSuccessTime live only in the store; fastjson neither reads nor
     * writes them.
     */
    @JSONField(serialize = false, deserialize = false)
    public long uploadPendingTime;
    @JSONField(serialize = false, deserialize = false)
    public long uploadSuccessTime;
    public int is_school;

    @JSONField(serialize = false)
    public String getSignTimeString() {
        // signTime is in seconds while Date takes milliseconds, so it is multiplied by 1000; for
        // example, 60 becomes 60000 ms.
        return format(signTime * 1000);
    }

    @JSONField(serialize = false)
    public String getUploadSuccessTimeString() {
        // uploadSuccessTime is already in milliseconds and is formatted as is; a value of zero or
        // less means there is no success time and gives an empty string.
        return uploadSuccessTime <= 0 ? "" : format(uploadSuccessTime);
    }

    @JSONField(serialize = false)
    public String getUploadStateName() {
        // Any value other than 1 or 2, including 0 and unknown values, reads as pending.
        if (uploadState == 2) {
            return "上传成功";
        } else if (uploadState == 1) {
            return "上传中";
        }
        return "待上传";
    }

    /**
     * Status 1 is boarding (SwipeType), any other leaving the bus.
     */
    @JSONField(serialize = false)
    public String getSwipeTypeName() {
        return status == 1 ? "上车" : "下车";
    }

    @JSONField(serialize = false)
    public double getLatitude() {
        return parse(posX);
    }

    @JSONField(serialize = false)
    public double getLongitude() {
        return parse(posY);
    }

    // Accessors of the older screens.
    public int getStatus() {
        return status;
    }

    public String getBabyName() {
        return babyName;
    }

    public int getUploadState() {
        return uploadState;
    }

    /**
     * The stored child, or null for a card of no child (baby id 0).
     */
    @JSONField(serialize = false)
    public Baby getBaby() {
        // Reads the store on every call with no caching; Box.get also returns null when no child
        // has that id.
        return babyId == 0 ? null : DbHelper.getInstance().getBox(Baby.class).get(babyId);
    }

    /**
     * The stored path, or null when there is none (path id 0).
     */
    @JSONField(serialize = false)
    public Path getPath() {
        // Like getBaby, this reads the store on each call and gives null for an id that is not
        // stored.
        return pathId == 0 ? null : DbHelper.getInstance().getBox(Path.class).get(pathId);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public void setPosX(String posX) {
        this.posX = posX;
    }

    public void setPosY(String posY) {
        this.posY = posY;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public void setPathId(long pathId) {
        this.pathId = pathId;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    private static String format(long millis) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers. The text is in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static double parse(String value) {
        try {
            // Null or non-numeric text gives 0 instead of throwing; for example, "abc" yields 0,
            // so a bad coordinate shows as 0.
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
