/*
 * Finds the activity's ExpandableListView in the inflated layout and clears that reference again
 * on unbind.
 */
package com.quavivex.app.bus.activity;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class StationInfoActivity_ViewBinding implements Unbinder {
  private StationInfoActivity target;

  @UiThread
  public StationInfoActivity_ViewBinding(StationInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming mListView in the message, if the layout has no
    // expandableListView view of that type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'mListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationInfoActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
