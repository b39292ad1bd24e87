/*
 * Codes are not unique: both on-bus types use 1, so a getType value cannot be mapped back to one
 * constant.
 */
package com.quavivex.app.bus.constant;

public enum SwipeType {
    GOTO_SCHOOL_ON_BUS(1),
    GOTO_SCHOOL_OFF_BUS(2),
    AFTER_SCHOOL_ON_BUS(1),
    AFTER_SCHOOL_OFF_BUS(0),
    ;

    private final int type;

    SwipeType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
