/*
 * Mirrors the PullToRefresh attribute array and three of its indexes from the app's R class; each
 * index selects one attribute in a TypedArray obtained with that array, as PullToRefreshBase does.
 */
package com.handmark.pulltorefresh.library;

import com.quavivex.app.bus.R;

/**
 * The PullToRefresh styleable (attrs_settings.xml) and the indexes HeaderLoadingLayout reads.
 */
public final class PullToRefreshStyleables {
	public static final int[] PullToRefresh = R.styleable.PullToRefresh;
	public static final int PullToRefresh_ptrHeaderBackground = R.styleable.PullToRefresh_ptrHeaderBackground;
	public static final int PullToRefresh_ptrHeaderSubTextColor = R.styleable.PullToRefresh_ptrHeaderSubTextColor;
	public static final int PullToRefresh_ptrHeaderTextColor = R.styleable.PullToRefresh_ptrHeaderTextColor;
}
