/*
 * ButterKnife binding for ChooseBusDirectionDialog: it wires the pick-up and send buttons to
 * pickupClicked and sendClicked, passing the clicked view, and unbind removes both listeners.
 */
package com.quavivex.app.bus.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class ChooseBusDirectionDialog_ViewBinding implements Unbinder {
  private ChooseBusDirectionDialog target;

  private View pickupView;

  private View sendView;

  @UiThread
  public ChooseBusDirectionDialog_ViewBinding(ChooseBusDirectionDialog target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no btnPickup view.
    view = Utils.findRequiredView(source, R.id.btnPickup, "method 'pickupClicked'");
    pickupView = view;
    // Debounced, so a fast double tap reports the direction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickupClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSend, "method 'sendClicked'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBusDirectionDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed so the buttons no longer hold the dialog.
    pickupView.setOnClickListener(null);
    pickupView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
