/*
 * Binds the swipe records screen: a LinearLayoutCompat root with a toolbar, a tips text view, a
 * pull-to-refresh records list and a separate search result RecyclerView. Each inflate overload
 * routes its root to bind, which looks up the four children in order. It returns a binding only
 * when all four resolve; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.quavivex.app.bus.R;

public final class SwipeRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PullToRefreshRecyclerView rvRecords;

  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTips;

  private SwipeRecordsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull PullToRefreshRecyclerView rvRecords, @NonNull RecyclerView rvSearchResult,
      @NonNull Toolbar toolbar, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.rvRecords = rvRecords;
    this.rvSearchResult = rvSearchResult;
    this.toolbar = toolbar;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_swipe_records, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeRecordsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.rvRecords;
      // The view under rvRecords is typed as PullToRefreshRecyclerView, unlike the plain
      // RecyclerView used for rvSearchResult; any other view type declared under this id would
      // make this assignment throw ClassCastException.
      PullToRefreshRecyclerView rvRecords = rootView.findViewById(id);
      if (rvRecords == null) {
        break missingId;
      }

      id = R.id.rvSearchResult;
      RecyclerView rvSearchResult = rootView.findViewById(id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast fails if the root is not a
      // LinearLayoutCompat.
      return new SwipeRecordsBinding((LinearLayoutCompat) rootView, rvRecords, rvSearchResult,
          toolbar, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
