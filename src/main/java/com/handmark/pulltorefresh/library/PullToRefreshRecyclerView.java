/*
 * Plugs a plain RecyclerView, built in code, into PullToRefreshBase as its refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that loads more when pulled at its end.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // A positive direction checks downward scrolling; a list shorter than its view cannot
        // scroll, so it counts as ended.
        return !getRefreshableView().canScrollVertically(1);
    }
}
