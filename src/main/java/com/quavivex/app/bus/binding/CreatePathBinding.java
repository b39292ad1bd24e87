/*
 * Binds the create-path layout's views to fields: the confirm button, the path name field, two
 * direction radio buttons, their radio group and a toolbar. inflate inflates the layout and passes
 * its root to bind. bind finds each view by id in a fixed order and throws, naming the first one
 * absent. The direction tips text view must be present for bind to succeed but is not kept as a
 * field.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;

public final class CreatePathBinding implements ViewBinding {
  /**
   * Held as the ConstraintLayout cast in bind; a root of another type throws ClassCastException
   * there.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etPathName;

  @NonNull
  public final RadioButton rbDirectionHome;

  @NonNull
  public final RadioButton rbDirectionSchool;

  @NonNull
  public final RadioGroup rgDirection;

  @NonNull
  public final Toolbar toolbar;

  private CreatePathBinding(@NonNull ConstraintLayout root, @NonNull Button btnConfirm,
      @NonNull EditText etPathName, @NonNull RadioButton rbDirectionHome,
      @NonNull RadioButton rbDirectionSchool, @NonNull RadioGroup rgDirection,
      @NonNull Toolbar toolbar, @NonNull TextView tvDirectionTips) {
    this.root = root;
    this.btnConfirm = btnConfirm;
    this.etPathName = etPathName;
    this.rbDirectionHome = rbDirectionHome;
    this.rbDirectionSchool = rbDirectionSchool;
    this.rgDirection = rgDirection;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreatePathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching happens below, so a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_create_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePathBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // There are seven lookups in a fixed order, and a break leaves id on the failing view. If
    // rg_direction is missing after both radio buttons were found, the message names rg_direction.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_path_name;
      EditText etPathName = rootView.findViewById(id);
      if (etPathName == null) {
        break missingId;
      }

      id = R.id.rb_direction_home;
      RadioButton rbDirectionHome = rootView.findViewById(id);
      if (rbDirectionHome == null) {
        break missingId;
      }

      id = R.id.rb_direction_school;
      RadioButton rbDirectionSchool = rootView.findViewById(id);
      if (rbDirectionSchool == null) {
        break missingId;
      }

      id = R.id.rg_direction;
      RadioGroup rgDirection = rootView.findViewById(id);
      if (rgDirection == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // tv_direction_tips is checked last, so its absence is reported only after the other six
      // views have all been found.
      id = R.id.tv_direction_tips;
      TextView tvDirectionTips = rootView.findViewById(id);
      if (tvDirectionTips == null) {
        break missingId;
      }

      return new CreatePathBinding((ConstraintLayout) rootView, btnConfirm, etPathName,
          rbDirectionHome, rbDirectionSchool, rgDirection, toolbar, tvDirectionTips);
    }
    // getResourceName renders the id as its package:type/entry name and throws if the resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
