/*
 * Flattens one SwipeHistory record into plain fields for export, pairing each numeric status code
 * with its display name and the sign time with its formatted string.
 */
package com.quavivex.app.bus.data.bean;

import com.quavivex.app.bus.database.entity.SwipeHistory;

public class SwipeHistoryExportData {

    public int status;

    public String statusName;

    public long babyId;

    public String babyName;

    public long signTime;

    public String signTimeString;

    public int uploadStatus;

    public String uploadStatusName;

    public String uploadSuccessTime;

    public String cardNumber;

    public String latitude;

    public String longitude;

    public long pathId;

    /**
     * Values are copied once at construction, so later changes to the history do not show here;
     * posX becomes latitude, posY becomes longitude, and the upload success time is kept only as
     * text.
     */
    public SwipeHistoryExportData(SwipeHistory history) {
        this.status = history.status;
        this.statusName = history.getSwipeTypeName();
        this.babyId = history.babyId;
        this.babyName = history.babyName;
        this.signTime = history.signTime;
        this.signTimeString = history.getSignTimeString();
        this.uploadStatus = history.uploadState;
        this.uploadStatusName = history.getUploadStateName();
        this.uploadSuccessTime = history.getUploadSuccessTimeString();
        this.cardNumber = history.card;
        this.latitude = history.posX;
        this.longitude = history.posY;
        this.pathId = history.pathId;
    }
}
