/*
 * Wraps an already inflated view tree and keeps typed references to its root ConstraintLayout and
 * its task info text view. Unlike the sibling bindings it has no inflate method, so a caller must
 * first obtain the layout and pass its root to bind. Because the constructor is private, bind is
 * the only way to get an instance.
 */
package com.quavivex.app.bus.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;

public final class BusTaskInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBusTaskInfo;

  private BusTaskInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAtHomeLabel,
      @NonNull TextView tvAtSchoolLabel, @NonNull TextView tvBusTaskInfo,
      @NonNull TextView tvOnBusLabel, @NonNull TextView tvPathLabel) {
    this.rootView = rootView;
    this.tvBusTaskInfo = tvBusTaskInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusTaskInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if both tvOnBusLabel and tvPathLabel are missing, id
      // still holds R.id.tvOnBusLabel at the break and that name is reported.
      id = R.id.tvAtHomeLabel;
      TextView tvAtHomeLabel = rootView.findViewById(id);
      if (tvAtHomeLabel == null) {
        break missingId;
      }

      id = R.id.tvAtSchoolLabel;
      TextView tvAtSchoolLabel = rootView.findViewById(id);
      if (tvAtSchoolLabel == null) {
        break missingId;
      }

      id = R.id.tvBusTaskInfo;
      TextView tvBusTaskInfo = rootView.findViewById(id);
      if (tvBusTaskInfo == null) {
        break missingId;
      }

      id = R.id.tvOnBusLabel;
      TextView tvOnBusLabel = rootView.findViewById(id);
      if (tvOnBusLabel == null) {
        break missingId;
      }

      id = R.id.tvPathLabel;
      TextView tvPathLabel = rootView.findViewById(id);
      if (tvPathLabel == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root passed in is not a ConstraintLayout.
      return new BusTaskInfoBinding((ConstraintLayout) rootView, tvAtHomeLabel, tvAtSchoolLabel,
          tvBusTaskInfo, tvOnBusLabel, tvPathLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
