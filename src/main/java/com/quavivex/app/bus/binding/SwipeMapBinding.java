/*
 * Binds the swipe map screen, whose root is a LinearLayoutCompat holding a toolbar and a
 * TextureMapView. The inflate overloads create the tree, and bind resolves both children, throwing
 * when either id is missing.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.quavivex.app.bus.R;

public final class SwipeMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final Toolbar toolbar;

  private SwipeMapBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextureMapView mapView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is the LinearLayoutCompat itself; parent, if
    // given, only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_swipe_map, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeMapBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // mapView is checked before toolbar, so a layout missing both reports mapView.
    missingId: {
      id = R.id.mapView;
      TextureMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast targets LinearLayoutCompat, unlike the ConstraintLayout roots of the other
      // bindings here, and throws ClassCastException if the layout root changes type.
      return new SwipeMapBinding((LinearLayoutCompat) rootView, mapView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
