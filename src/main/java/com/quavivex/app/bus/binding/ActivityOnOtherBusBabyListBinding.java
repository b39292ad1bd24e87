/*
 * Binds activity_on_other_bus_baby_list: bind finds the student list and the toolbar by id and
 * throws naming whichever is missing first, and inflate builds the layout with no parent and then
 * binds it.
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

/**
 * Holds the views of activity_on_other_bus_baby_list.
 */
public final class ActivityOnOtherBusBabyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvStudents;

  @NonNull
  public final Toolbar toolbar;

  private ActivityOnOtherBusBabyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvStudents, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rvStudents = rvStudents;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnOtherBusBabyListBinding inflate(@NonNull LayoutInflater inflater) {
    // The caller attaches the returned root, since it was inflated without a parent.
    return bind(inflater.inflate(R.layout.activity_on_other_bus_baby_list, null, false));
  }

  @NonNull
  public static ActivityOnOtherBusBabyListBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup, so after a break it names the missing view.
    int id;
    missingId: {
      // rv_students is checked first, so it is the one named when both views are missing.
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
      return new ActivityOnOtherBusBabyListBinding((ConstraintLayout) rootView, rvStudents,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
