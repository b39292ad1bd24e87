package com.handmark.pulltorefresh.library;

/**
 * The states a loading layout shows while PullToRefreshBase is pulled: pullToRefresh or
 * releaseToRefresh while dragging, refreshing after release, reset when done.
 */
public interface LoadingStateLayout {

    void pullToRefresh();

    void releaseToRefresh();

    void refreshing();

    void reset();

    /**
     * @param scaleOfLayout pulled distance divided by the content size
     */
    void onPull(float scaleOfLayout);
}
