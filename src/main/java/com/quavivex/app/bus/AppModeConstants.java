/*
 * Compile-time settings for the app mode and grid span count; App reads DEFAULT_MODE during
 * onConfigure.
 */
package com.quavivex.app.bus;

public final class AppModeConstants {

    public static final Integer GRID_SPAN_COUNT = 6;
    public static final Integer DEFAULT_MODE = 2;

}
