/*
 * Child record tied to a card, filled by fastjson from the named JSON keys and exposed through
 * IBaby. Identity rests on the card string alone: equals and hashCode read only card, so records
 * with the same card are equal even with different IDs. A baby_id below 1 marks an unmatched card,
 * and then the card number is shown as the name. Paths can be filtered by direction, and the alias
 * is built lazily from the real name.
 */
package com.quavivex.app.bus.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.StatusInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CardBaby implements IBaby {

    @JSONField(name = "baby_id")
    public long baby_id;
    @JSONField(name = "card")
    public String card;
    @JSONField(name = "real_name")
    public String real_name;
    @JSONField(name = "class_id")
    public int class_id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "class_name")
    public String class_name;
    @JSONField(name = "grade_name")
    public String grade_name;
    @JSONField(name = "head")
    public String head;
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "school_id")
    public int school_id;
    @JSONField(name = "bus_type")
    public int bus_type;
    @JSONField(name = "paths")
    public List<Path> pathList;

    /**
     * Cached by getAliasName on first call and not rebuilt if real_name changes afterward.
     */
    private String aliasName;

    /**
     * Returns null rather than an empty list when pathList is null or no path matches, so callers
     * must null-check; the list is created on the first match and keeps pathList order.
     */
    public List<Path> getDirectionPathList(BusDirection busDirection) {
        List<Path> directionPathList = null;
        if (pathList != null) {
            for (Path path : pathList) {
                if (path.direction == busDirection.type) {
                    if (directionPathList == null) {
                        directionPathList = new ArrayList<>();
                    }
                    directionPathList.add(path);
                }
            }
        }
        return directionPathList;
    }

    public boolean isErrorCard() {
        // An ID of 0 or below is treated as a card with no matching child.
        return baby_id < 1;
    }

    @Override
    public String getGradeName() {
        // Null and empty both become an empty string, which GroupBaby's sort treats as a missing
        // grade.
        return TextUtils.isEmpty(grade_name) ? "" : grade_name;
    }

    @Override
    public String getBabyHead() {
        return head;
    }

    @Override
    public String getGradeAndClassName() {
        // Returns class_name, while getClassName returns the name field; both map null to an empty
        // string.
        return class_name == null ? "" : class_name;
    }

    @Override
    public long getBabyId() {
        return baby_id;
    }

    @Override
    public String getBabyCard() {
        return card;
    }

    @Override
    public String getBabyName() {
        // For an unmatched card the card number is returned, e.g. baby_id 0 with card "123" yields
        // "123".
        if (isErrorCard()) {
            return card;
        }
        return real_name == null ? "" : real_name;
    }

    @Override
    public String getClassName() {
        return name == null ? "" : name;
    }

    @Override
    public boolean canEdit() {
        // Same test as isBusBaby: bus_type 2 gives true, 0 gives false.
        return bus_type != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CardBaby busCard = (CardBaby) o;
        // Objects.equals makes two null cards equal, matching Objects.hash in hashCode.
        return Objects.equals(card, busCard.card);
    }

    @Override
    public boolean isLeave() {
        // Card records never report leave: setLeaved does nothing and getStatusInfo returns null,
        // so callers through IBaby must handle a null status.
        return false;
    }

    @Override
    public String getAliasName() {
        // Keeps only the last two characters of longer names, e.g. a four-character name yields
        // its final two; names of two characters or fewer are used whole, and null gives the fixed
        // fallback text.
        if (aliasName == null) {
            if (real_name == null) {
                aliasName = "未知";
            } else if (real_name.length() <= 2) {
                aliasName = real_name;
            } else {
                aliasName = real_name.substring(real_name.length() - 2);
            }
        }
        return aliasName;
    }

    public boolean isBusBaby() {
        return bus_type != 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(card);
    }

    @Override
    public StatusInfo getStatusInfo() {
        return null;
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
    public void setLeaved() {
    }

    @Override
    public String toString() {
        // Reads the aliasName field directly, so it shows null until getAliasName has run.
        return "CardBaby{" +
                "baby_id=" + baby_id +
                ", card='" + card + '\'' +
                ", real_name='" + real_name + '\'' +
                ", class_id=" + class_id +
                ", name='" + name + '\'' +
                ", class_name='" + class_name + '\'' +
                ", grade_name='" + grade_name + '\'' +
                ", head='" + head + '\'' +
                ", message='" + message + '\'' +
                ", school_id=" + school_id +
                ", bus_type=" + bus_type +
                ", pathList=" + pathList +
                ", aliasName='" + aliasName + '\'' +
                '}';
    }
}
