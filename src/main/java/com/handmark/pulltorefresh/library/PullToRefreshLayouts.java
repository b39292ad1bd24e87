package com.handmark.pulltorefresh.library;

import com.quavivex.app.bus.R;

/**
 * Layout resource IDs inflated by the pull-to-refresh views.
 */
public final class PullToRefreshLayouts {
	public static final int pull_to_refresh_header = R.layout.pull_to_refresh_header;
}
