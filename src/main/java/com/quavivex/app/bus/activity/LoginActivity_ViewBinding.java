/*
 * Binds LoginActivity's account and password fields and wires the login button to doLogin through
 * a debouncing listener. loginView is kept only so that unbind can detach that listener. unbind
 * clears the fields, the listener and the target, so a second unbind throws IllegalStateException.
 */
package com.quavivex.app.bus.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	private View loginView;

	@UiThread
	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		View view;
		target.mAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mAccount'",
											   EditText.class);
		target.mPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPassword'",
												EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_login, "method 'doLogin'");
		loginView = view;
		// The debouncing listener drops a repeat click that comes before the first one is handled,
		// so a double tap does not send two login requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.doLogin();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LoginActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mAccount = null;
		target.mPassword = null;

		// The listener is removed before the view reference is dropped, so the button no longer
		// reaches the activity through it.
		loginView.setOnClickListener(null);
		loginView = null;
	}
}
