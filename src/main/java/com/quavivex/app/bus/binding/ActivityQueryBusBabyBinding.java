/*
 * Binds activity_query_bus_baby: bind checks the loading view, the student list and the toolbar in
 * that order, throws naming the first one not found, and otherwise keeps all three with the root
 * in final fields. inflate builds the layout without a parent and binds it.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;
import com.quavivex.app.common.view.LoadingView;

/**
 * Holds the views of activity_query_bus_baby.
 */
public final class ActivityQueryBusBabyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView rvStudents;

  @NonNull
  public final Toolbar toolbar;

  private ActivityQueryBusBabyBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityQueryBusBabyBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent yet; the caller attaches it.
    return bind(inflater.inflate(R.layout.activity_query_bus_baby, null, false));
  }

  @NonNull
  public static ActivityQueryBusBabyBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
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

      // The cast needs a ConstraintLayout root; another root type throws ClassCastException.
      return new ActivityQueryBusBabyBinding((ConstraintLayout) rootView, loadingView, rvStudents,
          toolbar);
    }
    // Reached only through a break; getResourceName turns the id into its qualified name, such as
    // package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
