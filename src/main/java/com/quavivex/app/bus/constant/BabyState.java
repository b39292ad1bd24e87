/*
 * Student states with fixed int codes 0, 1 and 2.
 */
package com.quavivex.app.bus.constant;

/**
 * 学生状态
 */
public enum BabyState {
    AT_HOME(0),
    ON_BUS(1),
    AT_SCHOOL(2),
    ;
    public int status;

    BabyState(int status) {
        this.status = status;
    }

    /**
     * Example: valueOf(2) gives AT_SCHOOL; any code other than 0, 1 or 2 throws
     * IllegalArgumentException.
     */
    public static BabyState valueOf(int value) {
        if (value == AT_HOME.status) {
            return AT_HOME;
        }
        if (value == AT_SCHOOL.status) {
            return AT_SCHOOL;
        }
        if (value == ON_BUS.status) {
            return ON_BUS;
        }
        throw new IllegalArgumentException("");
    }
}
