/*
 * Binds activity_task: bind checks nine ids in a fixed order, stops at the first one not found,
 * and turns the included header into its own BusTaskInfoBinding along the way. The found views go
 * into final fields that never change. inflate creates the layout without a parent before binding
 * it, so the caller attaches getRoot.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.view.BusLinePeopleCountView;
import com.quavivex.app.bus.view.SwipeBabyView;

/**
 * Holds the views of activity_task: the map with the swipe display over it, the task header and
 * per-path table, the swipe-mode button, the two counts and the waiting list.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSwipeMode;

  /**
   * The included header; its own binding holds tvBusTaskInfo.
   */
  @NonNull
  public final BusTaskInfoBinding layoutBusTaskInfo;

  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final RecyclerView rvPathState;

  @NonNull
  public final RecyclerView rvWaitBaby;

  @NonNull
  public final SwipeBabyView swipeBabyView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * viewExceptionCount and viewOtherBusCount share one view type, so only their ids keep them
   * apart in bind.
   */
  @NonNull
  public final BusLinePeopleCountView viewExceptionCount;

  @NonNull
  public final BusLinePeopleCountView viewOtherBusCount;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnSwipeMode,
      @NonNull BusTaskInfoBinding layoutBusTaskInfo, @NonNull TextureMapView mapView,
      @NonNull RecyclerView rvPathState, @NonNull RecyclerView rvWaitBaby,
      @NonNull SwipeBabyView swipeBabyView, @NonNull Toolbar toolbar,
      @NonNull BusLinePeopleCountView viewExceptionCount,
      @NonNull BusLinePeopleCountView viewOtherBusCount) {
    this.rootView = rootView;
    this.btnSwipeMode = btnSwipeMode;
    this.layoutBusTaskInfo = layoutBusTaskInfo;
    this.mapView = mapView;
    this.rvPathState = rvPathState;
    this.rvWaitBaby = rvWaitBaby;
    this.swipeBabyView = swipeBabyView;
    this.toolbar = toolbar;
    this.viewExceptionCount = viewExceptionCount;
    this.viewOtherBusCount = viewOtherBusCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout_ attributes give it no layout params until it
    // is added.
    return bind(inflater.inflate(R.layout.activity_task, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // The order of lookups decides which view is named when several are missing; btnSwipeMode is
      // checked first.
      id = R.id.btnSwipeMode;
      Button btnSwipeMode = rootView.findViewById(id);
      if (btnSwipeMode == null) {
        break missingId;
      }

      id = R.id.layoutBusTaskInfo;
      // Kept as a plain View because only the binding built from it is stored, not the view
      // itself.
      View layoutBusTaskInfo = rootView.findViewById(id);
      if (layoutBusTaskInfo == null) {
        break missingId;
      }
      // The include's id replaces its root's id, so the header is bound from that view.
      BusTaskInfoBinding binding_layoutBusTaskInfo = BusTaskInfoBinding.bind(layoutBusTaskInfo);

      // The header is bound before the map and lists are looked up, so its binding is built even
      // when a later lookup then fails.
      id = R.id.mapView;
      TextureMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rvPathState;
      RecyclerView rvPathState = rootView.findViewById(id);
      if (rvPathState == null) {
        break missingId;
      }

      id = R.id.rvWaitBaby;
      RecyclerView rvWaitBaby = rootView.findViewById(id);
      if (rvWaitBaby == null) {
        break missingId;
      }

      id = R.id.swipeBabyView;
      SwipeBabyView swipeBabyView = rootView.findViewById(id);
      if (swipeBabyView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewExceptionCount;
      BusLinePeopleCountView viewExceptionCount = rootView.findViewById(id);
      if (viewExceptionCount == null) {
        break missingId;
      }

      id = R.id.viewOtherBusCount;
      BusLinePeopleCountView viewOtherBusCount = rootView.findViewById(id);
      if (viewOtherBusCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ActivityMainBinding((LinearLayout) rootView, btnSwipeMode,
          binding_layoutBusTaskInfo, mapView, rvPathState, rvWaitBaby, swipeBabyView, toolbar,
          viewExceptionCount, viewOtherBusCount);
    }
    // Reached only through a break; id then holds the first missing id, and getResourceName turns
    // it into a readable name such as package:id/mapView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
