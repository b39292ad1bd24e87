/*
 * Binds QueryBusContactDialog to its layout. It fills the three text fields and sends close-icon
 * taps through a debounced listener to onClickClose. unbind may run only once and clears the
 * fields and that listener.
 */
package com.quavivex.app.bus.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class QueryBusContactDialog_ViewBinding implements Unbinder {
  private QueryBusContactDialog target;

  /**
   * Held only so unbind can detach the close listener.
   */
  private View viewClose;

  @UiThread
  public QueryBusContactDialog_ViewBinding(QueryBusContactDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not a TextView, and the
    // quoted text names the field.
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", TextView.class);
    target.tvContactPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", TextView.class);
    target.tvBusNumber = Utils.findRequiredViewAsType(source, R.id.tv_bus_number, "field 'tvBusNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryBusContactDialog target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContactName = null;
    target.tvContactPhone = null;
    target.tvBusNumber = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
