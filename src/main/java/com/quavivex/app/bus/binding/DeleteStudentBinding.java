/*
 * Binds the delete-student layout to fields on a ConstraintLayout root: a bottom_line view, cancel
 * and delete buttons, a loading view, the student list and a toolbar. inflate builds the tree from
 * the layout and hands it to bind. bind requires all six children and throws, naming the first one
 * it cannot find.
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
import com.quavivex.app.common.view.LoadingView;

public final class DeleteStudentBinding implements ViewBinding {
  /**
   * Set from the ConstraintLayout cast in bind; a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as plain View, so any view class under bottom_line is accepted.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  /**
   * findViewById's generic result is cast to LoadingView, so a view of a different class under
   * that id throws ClassCastException.
   */
  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView rvStudents;

  @NonNull
  public final Toolbar toolbar;

  private DeleteStudentBinding(@NonNull ConstraintLayout root, @NonNull View bottomLine,
      @NonNull Button btnCancel, @NonNull Button btnDelete, @NonNull LoadingView loadingView,
      @NonNull RecyclerView rvStudents, @NonNull Toolbar toolbar) {
    this.root = root;
    this.bottomLine = bottomLine;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.loadingView = loadingView;
    this.rvStudents = rvStudents;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeleteStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params here. Attaching is done by hand below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_delete_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteStudentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookup order is bottom_line, btn_cancel, btn_delete, loadingView, rv_students, toolbar; id
    // stays on whichever lookup broke out.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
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

      return new DeleteStudentBinding((ConstraintLayout) rootView, bottomLine, btnCancel, btnDelete,
          loadingView, rvStudents, toolbar);
    }
    // The numeric id becomes a package:type/entry name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
