/*
 * Wires a ChooseSwipeModeDialog to its inflated layout. The constructor fills the dialog's two
 * checkbox fields and attaches debounced click listeners that pass the on-bus, off-bus, cancel and
 * confirm buttons to the dialog's handlers. unbind reverses this once, clearing those fields and
 * detaching every listener.
 */
package com.quavivex.app.bus.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class ChooseSwipeModeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks this binding as spent.
   */
  private ChooseSwipeModeDialog target;

  /**
   * The button views are held only so unbind can detach their listeners.
   */
  private View viewOnBus;

  private View viewOffBus;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public ChooseSwipeModeDialog_ViewBinding(ChooseSwipeModeDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has the wrong type,
    // and the quoted text names the member in that error.
    target.cbOnBus = Utils.findRequiredViewAsType(source, R.id.cbOnBus, "field 'cbOnBus'", CheckBox.class);
    target.cbOffBus = Utils.findRequiredViewAsType(source, R.id.cbOffBus, "field 'cbOffBus'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnOnBus, "method 'clickOnBusMode'");
    viewOnBus = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnBusMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOffBus, "method 'clickOffBusMode'");
    viewOffBus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOffBusMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clickCancelButton'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancelButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'clickConfirmButton'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirmButton(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSwipeModeDialog target = this.target;
    // A second call fails here instead of working on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbOnBus = null;
    target.cbOffBus = null;

    viewOnBus.setOnClickListener(null);
    viewOnBus = null;
    viewOffBus.setOnClickListener(null);
    viewOffBus = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
