/*
 * ButterKnife binding for ChoosePathDialog: it fills rvPath and btnConfirm, wires Confirm to
 * onClickOKButton and Cancel to onClickCancelButton, and unbind clears the fields and both
 * listeners.
 */
package com.quavivex.app.bus.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class ChoosePathDialog_ViewBinding implements Unbinder {
  private ChoosePathDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public ChoosePathDialog_ViewBinding(ChoosePathDialog target, View source) {
    this.target = target;

    View view;
    target.rvPath = Utils.findRequiredViewAsType(source, R.id.rvPath, "field 'rvPath'", RecyclerView.class);
    // One lookup serves both the btnConfirm field and its click handler.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClickOKButton'");
    // castView throws when the view is not a Button.
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    // Debounced, so a double tap on Confirm calls the listener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOKButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClickCancelButton'");
    cancelView = view;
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
    ChoosePathDialog target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPath = null;
    target.btnConfirm = null;

    // Listeners are removed so the buttons no longer reference the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
