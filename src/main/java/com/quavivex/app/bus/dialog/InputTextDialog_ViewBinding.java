/*
 * Binds InputTextDialog to its layout. The constructor fills etInput and sends OK and cancel taps
 * through debounced listeners to onConfirm and onCancel. unbind may run only once and clears the
 * field and both listeners.
 */
package com.quavivex.app.bus.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;

public class InputTextDialog_ViewBinding implements Unbinder {
  private InputTextDialog target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View viewOk;

  private View viewCancel;

  @UiThread
  public InputTextDialog_ViewBinding(InputTextDialog target, View source) {
    this.target = target;

    View view;
    // Throws if etInput is missing or is not an EditText, and the quoted text appears in that
    // error message.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onConfirm'");
    viewOk = view;
    // Debounced so that a fast double tap on OK calls onConfirm only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputTextDialog target = this.target;
    // Guards against a second unbind, which would otherwise touch views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
