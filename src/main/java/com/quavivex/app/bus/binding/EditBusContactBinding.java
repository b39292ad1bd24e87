/*
 * Binds the bus contact edit layout's confirm button, mobile and name fields and toolbar to fields
 * under a ConstraintLayout root. inflate inflates the layout and passes the root to bind, which
 * requires all four views and throws on the first one absent.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;

public final class EditBusContactBinding implements ViewBinding {
  /**
   * Set from the cast in bind; a root that is not a ConstraintLayout throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etName;

  @NonNull
  public final Toolbar toolbar;

  private EditBusContactBinding(@NonNull ConstraintLayout root, @NonNull Button btnConfirm,
      @NonNull EditText etMobile, @NonNull EditText etName, @NonNull Toolbar toolbar) {
    this.root = root;
    this.btnConfirm = btnConfirm;
    this.etMobile = etMobile;
    this.etName = etName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditBusContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditBusContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching is done below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_bus_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditBusContactBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Checks run btn_confirm, et_mobile, et_name, toolbar. If et_name is missing, the lookups stop
    // there and id names et_name, even if toolbar is also missing.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = rootView.findViewById(id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new EditBusContactBinding((ConstraintLayout) rootView, btnConfirm, etMobile, etName,
          toolbar);
    }
    // Resolves the id to its package:type/entry name for the message; this throws if the id is
    // unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
