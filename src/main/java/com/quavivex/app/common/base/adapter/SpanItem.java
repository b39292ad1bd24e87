/*
 * Contract for an item's view type, column width and full-row flag.
 */
package com.quavivex.app.common.base.adapter;

public interface SpanItem {
    boolean isFullSpanType();
    int getItemType();
    int getSpanCount();
}
