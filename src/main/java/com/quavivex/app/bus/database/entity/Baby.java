package com.quavivex.app.bus.database.entity;

import app.db.DbHelper;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavivex.app.bus.bean.IBaby;
import com.quavivex.app.bus.bean.QueryBusResult;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.List;

/**
 * A child of the school, as the server sends it (babys) and as the store keeps it. custodys,
 * path_ids and statusInfo come only from the JSON; the repository turns them into the relations.
 */
@Entity
public class Baby implements IBaby {

    /**
     * Set by the cursor, so the relations can resolve through this store.
     */
    transient BoxStore __boxStore;

    public long id;
    public String name;
    public String head;
    // 1：家长接送
    public int stayType;
    public int bus_type;
    public int sex;
    public double posX;
    public double posY;
    public int classId;
    public String card;
    public String shuttleCard;
    public int status;
    public String address;
    public int is_leave;

    public ToOne<StatusInfo> busStatusInfo = new ToOne<>(this, Baby_.busStatusInfo);
    public ToMany<Custody> custodyList = new ToMany<>(this, Baby_.custodyList);
    public ToMany<Path> pathList = new ToMany<>(this, Baby_.pathList);

    @Transient
    public List<Custody> custodys;
    @Transient
    public long[] path_ids;
    @Transient
    public StatusInfo statusInfo;
    @Transient
    public Clazz clazz;
    @Transient
    public QueryBusResult.QueryBusDataItem mQueryBusData;

    @Transient
    private String aliasName;

    /**
     * The class of classId, read once from the store when no class was attached.
     */
    public Clazz getClazzBean() {
        if (clazz == null) {
            clazz = DbHelper.getInstance().getBox(Clazz.class).get(classId);
        }
        return clazz;
    }

    /**
     * The class's full name, spoken when the child boards.
     */
    public String getClassInfo() {
        Clazz c = getClazzBean();
        return c == null || c.name == null ? "" : c.name;
    }

    public boolean isParentPickUp() {
        return stayType == 1;
    }

    /**
     * Cards of the custodies that have one.
     */
    public List<String> getParentCardList() {
        List<String> cards = new ArrayList<>();
        for (Custody custody : custodyList) {
            if (custody.card != null && !custody.card.isEmpty()) {
                cards.add(custody.card);
            }
        }
        return cards;
    }

    @Override
    public long getBabyId() {
        return id;
    }

    @Override
    public int getBusType() {
        return bus_type;
    }

    @Override
    public void setBusType(int busType) {
        this.bus_type = busType;
    }

    @Override
    public boolean canEdit() {
        return bus_type != 0;
    }

    @Override
    public String getBabyCard() {
        return card;
    }

    @Override
    public String getBabyName() {
        return name;
    }

    @Override
    public String getClassName() {
        Clazz c = getClazzBean();
        return c == null || c.class_name == null ? "" : c.class_name;
    }

    @Override
    public String getGradeName() {
        Clazz c = getClazzBean();
        return c == null || c.grade_name == null ? "" : c.grade_name;
    }

    @Override
    public String getGradeAndClassName() {
        return getGradeName() + " " + getClassName();
    }

    @Override
    public String getBabyHead() {
        return head;
    }

    @Override
    public boolean isLeave() {
        return is_leave == 1;
    }

    @Override
    public void setLeaved() {
        is_leave = 1;
    }

    @Override
    public String getAliasName() {
        if (aliasName == null) {
            if (name == null) {
                aliasName = "未知";
            } else if (name.length() <= 2) {
                aliasName = name;
            } else {
                aliasName = name.substring(name.length() - 2);
            }
        }
        return aliasName;
    }

    /**
     * The status sent with the child (or set by a bus query) before the stored one.
     */
    @Override
    public StatusInfo getStatusInfo() {
        return statusInfo != null ? statusInfo : busStatusInfo.getTarget();
    }

    // Accessors of the older screens.
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getCard() {
        return card;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The stored custodies (not the server's list, which the field custodys holds).
     */
    @JSONField(serialize = false, deserialize = false)
    public List<Custody> getCustodys() {
        return custodyList;
    }

    public Double getPosX() {
        return posX;
    }

    public Double getPosY() {
        return posY;
    }

    public void setPosX(double posX) {
        this.posX = posX;
    }

    public void setPosY(double posY) {
        this.posY = posY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((Baby) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
