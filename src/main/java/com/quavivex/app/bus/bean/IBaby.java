/*
 * Common view of a child, covering identity, card, names, bus type, leave state and status;
 * GroupBaby holds one and CardBaby implements it.
 */
package com.quavivex.app.bus.bean;

import com.quavivex.app.bus.database.entity.StatusInfo;

public interface IBaby {

    long getBabyId();

    int getBusType();

    void setBusType(int busType);

    boolean canEdit();

    String getBabyCard();

    String getBabyName();

    String getClassName();

    String getGradeName();

    String getGradeAndClassName();

    String getBabyHead();

    boolean isLeave();

    void setLeaved();

    String getAliasName();

    StatusInfo getStatusInfo();
}
