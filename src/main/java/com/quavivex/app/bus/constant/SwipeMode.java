/*
 * Card-swipe modes: four automatic ones coded 1 to 4 and four manual ones coded 5 to 8, each with
 * a two-line label and the SwipeType it maps to. The from methods turn a direction, and optionally
 * a stored code, into a mode. The static checks sort modes into automatic and on-bus sets.
 */
package com.quavivex.app.bus.constant;

import androidx.annotation.NonNull;

public enum SwipeMode {

    /**
     * Labels repeat between the to-school and after-school pairs, so a label alone does not tell
     * the direction.
     */
    AUTO_GOTO_SCHOOL_ON_BUS("自动\n上车", 1, SwipeType.GOTO_SCHOOL_ON_BUS),
    AUTO_GOTO_SCHOOL_OFF_BUS("自动\n下车", 2, SwipeType.GOTO_SCHOOL_OFF_BUS),
    AUTO_AFTER_SCHOOL_ON_BUS("自动\n上车", 3, SwipeType.AFTER_SCHOOL_ON_BUS),
    AUTO_AFTER_SCHOOL_OFF_BUS("自动\n下车", 4, SwipeType.AFTER_SCHOOL_OFF_BUS),
    GOTO_SCHOOL_ON_BUS("上车\n刷卡", 5, SwipeType.GOTO_SCHOOL_ON_BUS),
    GOTO_SCHOOL_OFF_BUS("下车\n刷卡", 6, SwipeType.GOTO_SCHOOL_OFF_BUS),
    AFTER_SCHOOL_ON_BUS("上车\n刷卡", 7, SwipeType.AFTER_SCHOOL_ON_BUS),
    AFTER_SCHOOL_OFF_BUS("下车\n刷卡", 8, SwipeType.AFTER_SCHOOL_OFF_BUS),
    ;

    @NonNull
    private final String mModeName;

    @NonNull
    private final SwipeType mSwipeType;

    private final int mModeValue;

    SwipeMode(@NonNull String name, int value, @NonNull SwipeType type) {
        this.mModeName = name;
        this.mModeValue = value;
        this.mSwipeType = type;
    }

    /**
     * 默认类型 根据方向拿到默认的模式
     */
    public static SwipeMode from(@NonNull BusDirection direction) {
        return direction == BusDirection.PICK_UP ? AUTO_GOTO_SCHOOL_ON_BUS : AUTO_AFTER_SCHOOL_ON_BUS;
    }

    /**
     * 模式值无法识别时 用方向获取默认的模式
     */
    public static SwipeMode from(@NonNull BusDirection direction, int mode) {
        // A known code wins over the direction: from(SEND, 2) gives AUTO_GOTO_SCHOOL_OFF_BUS. Only
        // an unknown code such as 0 falls back to the direction, with the same result as
        // from(direction).
        if (mode == GOTO_SCHOOL_ON_BUS.mModeValue) {
            return GOTO_SCHOOL_ON_BUS;
        }

        if (mode == GOTO_SCHOOL_OFF_BUS.mModeValue) {
            return GOTO_SCHOOL_OFF_BUS;
        }

        if (mode == AFTER_SCHOOL_ON_BUS.mModeValue) {
            return AFTER_SCHOOL_ON_BUS;
        }

        if (mode == AFTER_SCHOOL_OFF_BUS.mModeValue) {
            return AFTER_SCHOOL_OFF_BUS;
        }

        if (mode == AUTO_GOTO_SCHOOL_ON_BUS.mModeValue) {
            return AUTO_GOTO_SCHOOL_ON_BUS;
        }

        if (mode == AUTO_GOTO_SCHOOL_OFF_BUS.mModeValue) {
            return AUTO_GOTO_SCHOOL_OFF_BUS;
        }

        if (mode == AUTO_AFTER_SCHOOL_ON_BUS.mModeValue) {
            return AUTO_AFTER_SCHOOL_ON_BUS;
        }

        if (mode == AUTO_AFTER_SCHOOL_OFF_BUS.mModeValue) {
            return AUTO_AFTER_SCHOOL_OFF_BUS;
        }

        if (direction == BusDirection.PICK_UP) {
            return AUTO_GOTO_SCHOOL_ON_BUS;
        } else {
            return AUTO_AFTER_SCHOOL_ON_BUS;
        }
    }

    /**
     * Only the four automatic constants return true; null returns false because each check is an
     * identity comparison.
     */
    public static boolean isAutoSwipeMode(@NonNull SwipeMode mode) {
        return AUTO_GOTO_SCHOOL_ON_BUS == mode || AUTO_GOTO_SCHOOL_OFF_BUS == mode
                || AUTO_AFTER_SCHOOL_ON_BUS == mode || AUTO_AFTER_SCHOOL_OFF_BUS == mode;
    }

    @NonNull
    public String getModeName() {
        return mModeName;
    }

    public int getModeValue() {
        return mModeValue;
    }

    @NonNull
    public SwipeType getSwipeType(){
        return mSwipeType;
    }

    /**
     * True for the manual and automatic on-bus modes of both directions; false for every off-bus
     * mode and for null.
     */
    public static boolean isOnBusMode(SwipeMode mode) {
        return GOTO_SCHOOL_ON_BUS == mode || AUTO_GOTO_SCHOOL_ON_BUS == mode
                || AFTER_SCHOOL_ON_BUS == mode || AUTO_AFTER_SCHOOL_ON_BUS == mode;
    }
}
