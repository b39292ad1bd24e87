package com.quavivex.app.common;

import com.quavivex.app.bus.R;

/**
 * Layout resource ids used by the common classes.
 */
public final class LayoutIds {
    public static final int dialog_progress_1 = R.layout.dialog_progress_1;
    public static final int layout_headbar = R.layout.layout_headbar;
    public static final int view_loading = R.layout.view_loading;
}
