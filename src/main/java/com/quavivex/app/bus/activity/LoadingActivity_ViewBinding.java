/*
 * Binds three views of the loading screen to fields of a LoadingActivity and later clears them;
 * the constructor looks each one up by id in the source view, and unbind must follow once.
 */
package com.quavivex.app.bus.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class LoadingActivity_ViewBinding implements Unbinder {
	private LoadingActivity target;

	@UiThread
	public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
		this.target = target;

		// Fails if the id is absent or the view has another type; the quoted text names the field
		// in that error.
		target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
		target.mAppName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppName'",
											  TextView.class);
		target.mCopyRight = Utils.findRequiredViewAsType(source, R.id.copy_right, "field 'mCopyRight'",
												TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LoadingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any second unbind call throw above.
		this.target = null;

		target.mLogo = null;
		target.mAppName = null;
		target.mCopyRight = null;
	}
}
