/*
 * Binds UploadActivity's historyRecyclerView by id for ButterKnife, and unbind sets it back to
 * null. The one-argument constructor searches the window's decor view, and unbind throws
 * IllegalStateException if called a second time.
 */
package com.quavivex.app.bus.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class UploadActivity_ViewBinding implements Unbinder {
    private UploadActivity target;

    @UiThread
    public UploadActivity_ViewBinding(UploadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadActivity_ViewBinding(UploadActivity target, View source) {
        this.target = target;

        // Throws if R.id.recyclerView is missing or is not a RecyclerView.
        target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'historyRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.historyRecyclerView = null;
    }
}
