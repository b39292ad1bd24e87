/*
 * Binds SingleSelectPathDialog to its layout. It fills rvPath and tvTitle and sends OK and cancel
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

public class SingleSelectPathDialog_ViewBinding implements Unbinder {
  private SingleSelectPathDialog target;

  /**
   * Held only so unbind can detach the OK and cancel listeners.
   */
  private View viewOk;

  private View viewCancel;

  @UiThread
  public SingleSelectPathDialog_ViewBinding(SingleSelectPathDialog target, View source) {
    this.target = target;

    View view;
    // Throws if rv_path is missing or is not a RecyclerView, and the quoted text names the field
    // in the message.
    target.rvPath = Utils.findRequiredViewAsType(source, R.id.rv_path, "field 'rvPath'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickOKButton'");
    viewOk = view;
    // Debounced so that a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOKButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancelButton'");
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
    SingleSelectPathDialog target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPath = null;
    target.tvTitle = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
