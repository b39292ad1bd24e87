/*
 * Binds the exception-student layout to fields on a ConstraintLayout root: a bottom_line view,
 * bind, cancel and merge buttons, the student list and a toolbar. inflate builds the tree from the
 * layout and passes it to bind. bind needs all six children and throws, naming the first absent
 * one.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;

public final class ExceptionStudentBinding implements ViewBinding {
  /**
   * Obtained by casting the view given to bind; a root that is not a ConstraintLayout throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as plain View, so whatever view class sits under bottom_line is accepted.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final Button btnBind;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnMerge;

  @NonNull
  public final RecyclerView rvStudents;

  @NonNull
  public final Toolbar toolbar;

  private ExceptionStudentBinding(@NonNull ConstraintLayout root, @NonNull View bottomLine,
      @NonNull Button btnBind, @NonNull Button btnCancel, @NonNull Button btnMerge,
      @NonNull RecyclerView rvStudents, @NonNull Toolbar toolbar) {
    this.root = root;
    this.bottomLine = bottomLine;
    this.btnBind = btnBind;
    this.btnCancel = btnCancel;
    this.btnMerge = btnMerge;
    this.rvStudents = rvStudents;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExceptionStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExceptionStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attaching; attaching is done below and fails if
    // parent is null.
    View root = inflater.inflate(R.layout.activity_exception_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExceptionStudentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookup order is bottom_line, btn_bind, btn_cancel, btn_merge, rv_students, toolbar. If both
    // btn_merge and toolbar are missing, only btn_merge is reported.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btn_bind;
      Button btnBind = rootView.findViewById(id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_merge;
      Button btnMerge = rootView.findViewById(id);
      if (btnMerge == null) {
        break missingId;
      }

      id = R.id.rv_students;
      RecyclerView rvStudents = rootView.findViewById(id);
      if (rvStudents == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ExceptionStudentBinding((ConstraintLayout) rootView, bottomLine, btnBind,
          btnCancel, btnMerge, rvStudents, toolbar);
    }
    // The id becomes a package:type/entry name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
