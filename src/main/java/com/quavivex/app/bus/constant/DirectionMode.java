/*
 * Three direction modes, two fixed and one automatic, each holding only a display name with no int
 * code or lookup.
 */
package com.quavivex.app.bus.constant;

/**
 * 方向模式
 */
public enum DirectionMode {
    FORCE_GOTO_SCHOOL("接学生到校"),
    FORCE_LEAVE_SCHOOL("送学生回家"),
    AUTO("自动模式"),
    ;

    private final String modeName;

    DirectionMode(String modeName) {
        this.modeName = modeName;
    }

    public String getModeName() {
        return modeName;
    }
}
