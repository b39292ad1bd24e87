/*
 * Binds SettingsActivity's speech switch by id and wires the logout button to clickLogout through
 * a debouncing listener that drops repeated quick clicks. The logout view is kept in a field so
 * unbind can detach its listener. unbind nulls the switch field and the target, so a second call
 * throws IllegalStateException.
 */
package com.quavivex.app.bus.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class SettingsActivity_ViewBinding implements Unbinder {
	private SettingsActivity target;

	private View logoutView;

	@UiThread
	public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
		this.target = target;

		View view;
		target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sw_speech, "field 'switchCompat'",
												   SwitchCompat.class);
		view = Utils.findRequiredView(source, R.id.btn_logout, "method 'clickLogout'");
		logoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickLogout();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SettingsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.switchCompat = null;

		// The click listener is removed before the view reference is cleared, so the logout button
		// no longer calls into the unbound activity.
		logoutView.setOnClickListener(null);
		logoutView = null;
	}
}
