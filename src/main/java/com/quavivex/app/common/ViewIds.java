/*
 * Gathers the view id constants from the app's generated R class under the same short names, so
 * the common classes refer to ids through this class instead of R.
 */
package com.quavivex.app.common;

import com.quavivex.app.bus.R;

/**
 * View ids looked up by the common classes.
 */
public final class ViewIds {
    public static final int img_toolbar_back = R.id.img_toolbar_back;
    public static final int lay_empty = R.id.lay_empty;
    public static final int lay_fail = R.id.lay_fail;
    public static final int tv_empty = R.id.tv_empty;
    public static final int tv_message = R.id.tv_message;
    public static final int txt_menu_title = R.id.txt_menu_title;
    public static final int txt_toolbar_title = R.id.txt_toolbar_title;
}
