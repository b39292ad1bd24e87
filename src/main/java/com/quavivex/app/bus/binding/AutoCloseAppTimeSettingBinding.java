/*
 * Binds the auto-close time setting layout's views to typed fields. inflate builds the view tree
 * from the layout resource and hands the root to bind. bind looks up every required child by id
 * and throws on the first one it cannot find. Only the root, the OK button, the time radio group
 * and the toolbar are kept as fields. The seven radio buttons must still be present for bind to
 * succeed.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;

public final class AutoCloseAppTimeSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so a layout whose root is
   * another type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RadioGroup rgTime;

  @NonNull
  public final Toolbar toolbar;

  private AutoCloseAppTimeSettingBinding(@NonNull LinearLayout root, @NonNull Button btnOk,
      @NonNull AppCompatRadioButton cb1, @NonNull AppCompatRadioButton cb2,
      @NonNull AppCompatRadioButton cb3, @NonNull AppCompatRadioButton cb4,
      @NonNull AppCompatRadioButton cb5, @NonNull AppCompatRadioButton cb6,
      @NonNull AppCompatRadioButton cb7, @NonNull RadioGroup rgTime, @NonNull Toolbar toolbar) {
    this.root = root;
    this.btnOk = btnOk;
    this.rgTime = rgTime;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is attached nowhere.
   */
  @NonNull
  public static AutoCloseAppTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoCloseAppTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always attaching false lets the inflater build the root's layout params
    // from the parent. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_auto_close_app_time_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoCloseAppTimeSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup breaks out of this block on the first missing view, leaving id on that view.
    // With btn_ok present but cb_3 absent, id ends as cb_3 and the error names it. The binding is
    // built only if every lookup succeeds.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cb_1;
      AppCompatRadioButton cb1 = rootView.findViewById(id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.cb_2;
      AppCompatRadioButton cb2 = rootView.findViewById(id);
      if (cb2 == null) {
        break missingId;
      }

      id = R.id.cb_3;
      AppCompatRadioButton cb3 = rootView.findViewById(id);
      if (cb3 == null) {
        break missingId;
      }

      id = R.id.cb_4;
      AppCompatRadioButton cb4 = rootView.findViewById(id);
      if (cb4 == null) {
        break missingId;
      }

      id = R.id.cb_5;
      AppCompatRadioButton cb5 = rootView.findViewById(id);
      if (cb5 == null) {
        break missingId;
      }

      id = R.id.cb_6;
      AppCompatRadioButton cb6 = rootView.findViewById(id);
      if (cb6 == null) {
        break missingId;
      }

      id = R.id.cb_7;
      AppCompatRadioButton cb7 = rootView.findViewById(id);
      if (cb7 == null) {
        break missingId;
      }

      id = R.id.rg_time;
      RadioGroup rgTime = rootView.findViewById(id);
      if (rgTime == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new AutoCloseAppTimeSettingBinding((LinearLayout) rootView, btnOk, cb1, cb2, cb3, cb4,
          cb5, cb6, cb7, rgTime, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
