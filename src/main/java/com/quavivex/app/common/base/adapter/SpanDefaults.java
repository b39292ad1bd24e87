/*
 * Returns a span size of one for any item, without reading it.
 */
package com.quavivex.app.common.base.adapter;

public final class SpanDefaults {
    public static int getDefaultSpanSize(SpanItem spanItem) {
        return 1;
    }
}
