/*
 * Turns the path state info item layout into a typed holder for its root ConstraintLayout, three
 * text views and one FocusTextView. inflate builds the view tree and hands its root to bind, which
 * resolves each child by id. Every instance therefore comes from bind, and all four fields are
 * non-null once it returns.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;
import com.quavivex.app.common.view.FocusTextView;

public final class PathStateInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAtHome;

  @NonNull
  public final TextView tvAtSchool;

  @NonNull
  public final FocusTextView tvBusLineName;

  @NonNull
  public final TextView tvOnBus;

  private PathStateInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAtHome,
      @NonNull TextView tvAtSchool, @NonNull FocusTextView tvBusLineName,
      @NonNull TextView tvOnBus) {
    this.rootView = rootView;
    this.tvAtHome = tvAtHome;
    this.tvAtSchool = tvAtSchool;
    this.tvBusLineName = tvBusLineName;
    this.tvOnBus = tvOnBus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PathStateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params that match it, and always passes
    // false for attaching. Attaching is done by hand below because inflating with attach true
    // would return parent instead of the new layout, and bind needs the new layout's root.
    View root = inflater.inflate(R.layout.item_binding_path_state_info, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PathStateInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tv_at_home;
      TextView tvAtHome = rootView.findViewById(id);
      if (tvAtHome == null) {
        break missingId;
      }

      id = R.id.tv_at_school;
      TextView tvAtSchool = rootView.findViewById(id);
      if (tvAtSchool == null) {
        break missingId;
      }

      // The view under this id is assigned to FocusTextView; if the layout declares a plain
      // TextView here, the assignment throws ClassCastException.
      id = R.id.tv_bus_line_name;
      FocusTextView tvBusLineName = rootView.findViewById(id);
      if (tvBusLineName == null) {
        break missingId;
      }

      id = R.id.tv_on_bus;
      TextView tvOnBus = rootView.findViewById(id);
      if (tvOnBus == null) {
        break missingId;
      }

      return new PathStateInfoBinding((ConstraintLayout) rootView, tvAtHome, tvAtSchool,
          tvBusLineName, tvOnBus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
