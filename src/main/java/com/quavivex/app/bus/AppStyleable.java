package com.quavivex.app.bus;

/**
 * The app's own styleables, for views that read their attributes by index (attrs_main.xml).
 */
public final class AppStyleable {
    public static final int[] BusLinePeopleCountView = R.styleable.BusLinePeopleCountView;

    private AppStyleable() {
    }
}
