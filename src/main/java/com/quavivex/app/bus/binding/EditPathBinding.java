/*
 * Binds the edit-path layout's confirm button, content field and toolbar to fields under a
 * ConstraintLayout root. inflate inflates the layout and hands the root to bind, which requires
 * all three views and throws, naming the first one missing.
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

public final class EditPathBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final Toolbar toolbar;

  private EditPathBinding(@NonNull ConstraintLayout root, @NonNull Button btnConfirm,
      @NonNull EditText etContent, @NonNull Toolbar toolbar) {
    this.root = root;
    this.btnConfirm = btnConfirm;
    this.etContent = etContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPathBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching below needs it to be non-null.
    View root = inflater.inflate(R.layout.activity_edit_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPathBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Order is btn_confirm, et_content, toolbar; a break leaves id on the first view not found.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new EditPathBinding((ConstraintLayout) rootView, btnConfirm, etContent, toolbar);
    }
    // Turns the id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
