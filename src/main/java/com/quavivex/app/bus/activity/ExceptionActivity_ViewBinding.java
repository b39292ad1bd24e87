/*
 * Looks up R.id.recyclerView in the source view and assigns it to ExceptionActivity's
 * babyRecyclerView; the lookup throws if the view is missing or is not a RecyclerView. unbind
 * clears that field and the target, so a second unbind throws IllegalStateException.
 */
package com.quavivex.app.bus.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class ExceptionActivity_ViewBinding implements Unbinder {
	private ExceptionActivity target;

	@UiThread
	public ExceptionActivity_ViewBinding(ExceptionActivity target, View source) {
		this.target = target;

		target.babyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'babyRecyclerView'",
												   RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ExceptionActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.babyRecyclerView = null;
	}
}
