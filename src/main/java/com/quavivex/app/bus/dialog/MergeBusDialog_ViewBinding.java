/*
 * Binds MergeBusDialog to its layout. It fills btnConfirm and rvPath and sends confirm and cancel
 * taps through debounced listeners to onClickOKButton and onClickCancelButton. unbind may run only
 * once and clears both fields and both listeners.
 */
package com.quavivex.app.bus.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class MergeBusDialog_ViewBinding implements Unbinder {
  private MergeBusDialog target;

  /**
   * Held only so unbind can detach the confirm and cancel listeners.
   */
  private View viewConfirm;

  private View viewCancel;

  @UiThread
  public MergeBusDialog_ViewBinding(MergeBusDialog target, View source) {
    this.target = target;

    View view;
    // The confirm view is both a field and a click target, so it is found once and then cast to
    // TextView. The cast throws if the layout holds another type.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClickOKButton'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOKButton();
      }
    });
    target.rvPath = Utils.findRequiredViewAsType(source, R.id.rvPath, "field 'rvPath'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClickCancelButton'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancelButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MergeBusDialog target = this.target;
    // A second call throws here rather than acting on bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.rvPath = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
