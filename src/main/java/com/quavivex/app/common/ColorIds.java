package com.quavivex.app.common;

import com.quavivex.app.bus.R;

/**
 * Colour resource ids used by the common classes.
 */
public final class ColorIds {
    public static final int color_33 = R.color.color_33;
    public static final int white = R.color.white;
    public static final int color_toolbar = R.color.color_toolbar;
}
