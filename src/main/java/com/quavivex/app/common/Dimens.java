package com.quavivex.app.common;

import com.quavivex.app.bus.R;

/**
 * Dimension resource ids used by the common classes.
 */
public final class Dimens {
    public static final int dp_16 = R.dimen.dp_16;
    public static final int dp_17 = R.dimen.dp_17;
    public static final int dp_18 = R.dimen.dp_18;
    public static final int dp_20 = R.dimen.dp_20;
}
