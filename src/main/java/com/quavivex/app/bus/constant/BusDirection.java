/*
 * Bus trip directions, each with a display label and an int code.
 */
package com.quavivex.app.bus.constant;

import androidx.annotation.NonNull;

public enum BusDirection {
    PICK_UP("接学生", 0),
    SEND("送学生", 1),
    ;

    public String name;

    public int type;

    BusDirection(String name, int type) {
        this.name = name;
        this.type = type;
    }

    @NonNull
    public static BusDirection get(int type) {
        if (type == SEND.type) {
            return SEND;
        }
        return PICK_UP;
    }
}
