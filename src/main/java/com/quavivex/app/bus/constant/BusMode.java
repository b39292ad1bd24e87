/*
 * Lists the four bus operating modes, each carrying a display name.
 */
package com.quavivex.app.bus.constant;

import java.util.ArrayList;
import java.util.List;

public enum BusMode {

    ON_BUS("上车模式"),
    SCHOOL_OFF_BUS("到校下车"),
    HOME_OFF_BUS("到家下车"),
    AUTO("自动模式");

    private final String modeName;

    BusMode(String name) {
        modeName = name;
    }

    /**
     * Returns the display names in declaration order, so position i in the array matches
     * values()[i]; for example, index 3 is AUTO's name.
     */
    public static String[] getStrings() {
        List<String> list = new ArrayList<>();
        BusMode[] modes = BusMode.values();

        for (BusMode mode : modes) {
            list.add(mode.getModeName());
        }

        return list.toArray(new String[list.size()]);
    }

    public String getModeName() {
        return modeName;
    }
}
