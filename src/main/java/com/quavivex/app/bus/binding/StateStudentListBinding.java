/*
 * Binds the student state list screen layout, giving typed access to its toolbar, student
 * RecyclerView, loading view, a divider and six buttons. Callers create it either with the
 * one-argument inflate, when there is no parent, or with the three-argument inflate when a
 * container is known. Both routes end in bind, which looks up all ten children and throws if any
 * is absent. getRoot returns the ConstraintLayout to be shown or added elsewhere.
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

public final class StateStudentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivide;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDeleteBaby;

  @NonNull
  public final Button btnLiveSchool;

  @NonNull
  public final Button btnNightClasses;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final Button btnStandard;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView rvStudents;

  @NonNull
  public final Toolbar toolbar;

  private StateStudentListBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomDivide,
      @NonNull Button btnCancel, @NonNull Button btnDeleteBaby, @NonNull Button btnLiveSchool,
      @NonNull Button btnNightClasses, @NonNull Button btnSend, @NonNull Button btnStandard,
      @NonNull LoadingView loadingView, @NonNull RecyclerView rvStudents,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomDivide = bottomDivide;
    this.btnCancel = btnCancel;
    this.btnDeleteBaby = btnDeleteBaby;
    this.btnLiveSchool = btnLiveSchool;
    this.btnNightClasses = btnNightClasses;
    this.btnSend = btnSend;
    this.btnStandard = btnStandard;
    this.loadingView = loadingView;
    this.rvStudents = rvStudents;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateStudentListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until whatever adds
    // it supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateStudentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by hand below because inflating
    // with attach true would return parent instead of the new layout, and bind needs the new
    // layout's root.
    View root = inflater.inflate(R.layout.activity_state_student_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateStudentListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // The ten lookups run in declaration order, so with several ids missing only the first is
    // reported: if btn_send and toolbar are both absent, id equals R.id.btn_send at the break.
    missingId: {
      id = R.id.bottom_divide;
      View bottomDivide = rootView.findViewById(id);
      if (bottomDivide == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete_baby;
      Button btnDeleteBaby = rootView.findViewById(id);
      if (btnDeleteBaby == null) {
        break missingId;
      }

      id = R.id.btn_live_school;
      Button btnLiveSchool = rootView.findViewById(id);
      if (btnLiveSchool == null) {
        break missingId;
      }

      id = R.id.btn_night_classes;
      Button btnNightClasses = rootView.findViewById(id);
      if (btnNightClasses == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_standard;
      Button btnStandard = rootView.findViewById(id);
      if (btnStandard == null) {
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

      // The root must be a ConstraintLayout or this cast throws ClassCastException. Each lookup
      // above fails the same way if the layout declares another view type under that id.
      return new StateStudentListBinding((ConstraintLayout) rootView, bottomDivide, btnCancel,
          btnDeleteBaby, btnLiveSchool, btnNightClasses, btnSend, btnStandard, loadingView,
          rvStudents, toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message, which is thrown as a NullPointerException rather
    // than a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
