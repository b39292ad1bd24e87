/*
 * Mirrors four drawable resource ids of the app's generated R class as constants of this package;
 * each holds the same value as its R field.
 */
package com.handmark.pulltorefresh.library;

import com.quavivex.app.bus.R;

/**
 * Drawable resource IDs that FirstStepView and SecondStepView load.
 */
public final class PullToRefreshDrawables {
	public static final int ic_package = R.drawable.ic_package;
	public static final int ic_person = R.drawable.ic_person;
	public static final int ic_refresh_person1 = R.drawable.ic_refresh_person1;
	public static final int second_step_animation = R.drawable.second_step_animation;
}
