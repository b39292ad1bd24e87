package com.quavivex.http;

import com.quavivex.app.bus.R;

/**
 * View ids looked up by the http dialogs.
 */
public final class ViewIds {
    public static final int tv_message = R.id.tv_message;
}
