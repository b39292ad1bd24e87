/*
 * Finds StudentListActivity's RecyclerView in the inflated layout and clears that reference on
 * unbind.
 */
package com.quavivex.app.bus.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class StudentListActivity_ViewBinding implements Unbinder {
  private StudentListActivity target;

  @UiThread
  public StudentListActivity_ViewBinding(StudentListActivity target, View source) {
    this.target = target;

    // Throws, naming babyRecyclerView in the message, if the layout has no recyclerView view of
    // RecyclerView type.
    target.babyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'babyRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentListActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.babyRecyclerView = null;
  }
}
