/*
 * Holds typed references to the text views of one swipe history row, such as card, name, swipe
 * type, time and upload state, under a ConstraintLayout root. It offers only the three-argument
 * inflate, so a parent can always be supplied for layout params. Both that call and any direct use
 * go through bind, which requires eight ids to resolve before it builds the instance.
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

public final class SwipeHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCard;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSeeMap;

  @NonNull
  public final TextView tvSwipeType;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUploadState;

  @NonNull
  public final TextView tvUploadTime;

  private SwipeHistoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCard,
      @NonNull TextView tvName, @NonNull TextView tvSeeMap, @NonNull TextView tvSwipeType,
      @NonNull TextView tvTime, @NonNull TextView tvUploadState,
      @NonNull TextView tvUploadStateLabel, @NonNull TextView tvUploadTime) {
    this.rootView = rootView;
    this.tvCard = tvCard;
    this.tvName = tvName;
    this.tvSeeMap = tvSeeMap;
    this.tvSwipeType = tvSwipeType;
    this.tvTime = tvTime;
    this.tvUploadState = tvUploadState;
    this.tvUploadTime = tvUploadTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root returned is always the inflated row, never
    // parent, because attaching is done separately.
    View root = inflater.inflate(R.layout.item_swipe_history, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeHistoryItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.tvCard;
      TextView tvCard = rootView.findViewById(id);
      if (tvCard == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSeeMap;
      TextView tvSeeMap = rootView.findViewById(id);
      if (tvSeeMap == null) {
        break missingId;
      }

      id = R.id.tvSwipeType;
      TextView tvSwipeType = rootView.findViewById(id);
      if (tvSwipeType == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUploadState;
      TextView tvUploadState = rootView.findViewById(id);
      if (tvUploadState == null) {
        break missingId;
      }

      // tvUploadStateLabel must also exist for bind to succeed; a layout without it fails here
      // even if tvUploadTime after it is present.
      id = R.id.tvUploadStateLabel;
      TextView tvUploadStateLabel = rootView.findViewById(id);
      if (tvUploadStateLabel == null) {
        break missingId;
      }

      id = R.id.tvUploadTime;
      TextView tvUploadTime = rootView.findViewById(id);
      if (tvUploadTime == null) {
        break missingId;
      }

      // All eight lookups passed; a root that is not a ConstraintLayout makes this cast throw
      // ClassCastException.
      return new SwipeHistoryItemBinding((ConstraintLayout) rootView, tvCard, tvName, tvSeeMap,
          tvSwipeType, tvTime, tvUploadState, tvUploadStateLabel, tvUploadTime);
    }
    // id still holds the id whose lookup failed, so the message names exactly that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
