/*
 * Binds the station student list screen, exposing its loading view, student RecyclerView and
 * toolbar under a ConstraintLayout root. Both inflate overloads end in bind. bind checks the three
 * ids in order and either returns a fully populated binding or throws naming the first missing
 * one.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;
import com.quavivex.app.common.view.LoadingView;

public final class StationStudentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView rvStudents;

  @NonNull
  public final Toolbar toolbar;

  private StationStudentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingView loadingView, @NonNull RecyclerView rvStudents,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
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
  public static StationStudentListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root has no layout params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationStudentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_station_student_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationStudentListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Example: a layout lacking rv_students passes the loadingView check, sets id to
    // R.id.rv_students and breaks, so the exception names rv_students and toolbar is never
    // checked.
    missingId: {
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

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new StationStudentListBinding((ConstraintLayout) rootView, loadingView, rvStudents,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
