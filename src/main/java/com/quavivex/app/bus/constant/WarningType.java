/*
 * Warning kinds coded 100 to 102, each with a display name; the fields are public and mutable.
 */
package com.quavivex.app.bus.constant;

public enum WarningType {
    SPEED("超速", 100),
    OFF_BUS_NOT_STATION("非站点下车", 101),
    OFF_BUS_WITH_BUS_RUN("提前刷卡下车", 102),
    ;

    public String name;
    public int type;
    WarningType(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
