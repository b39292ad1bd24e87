/*
 * Binds activity_settings: bind looks up ten views by id in a fixed order, throws naming the first
 * one missing, and otherwise stores them with the root in final fields. The rows are typed
 * LinearLayout and the switches SwitchCompat, so declaring another type under one of these ids
 * makes bind throw ClassCastException where that view is assigned.
 */
package com.quavivex.app.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;

/**
 * View binding for activity_settings: the two switches, the rows that open the other screens, the
 * auto-close tips and the logout button.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogout;

  /**
   * Typed as LinearLayout, so the XML element with this id must be one or a subclass.
   */
  @NonNull
  public final LinearLayout llAutoCloseApp;

  @NonNull
  public final LinearLayout llChangeContact;

  @NonNull
  public final LinearLayout llChangePassword;

  @NonNull
  public final LinearLayout llOfflineMap;

  @NonNull
  public final LinearLayout llSeeSwipeRecords;

  /**
   * Both switches are SwitchCompat; the XML views with these ids must be SwitchCompat or a
   * subclass.
   */
  @NonNull
  public final SwitchCompat swGpsLocation;

  @NonNull
  public final SwitchCompat swSpeech;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtAutoCloseTips;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogout,
      @NonNull LinearLayout llAutoCloseApp, @NonNull LinearLayout llChangeContact,
      @NonNull LinearLayout llChangePassword, @NonNull LinearLayout llOfflineMap,
      @NonNull LinearLayout llSeeSwipeRecords, @NonNull SwitchCompat swGpsLocation,
      @NonNull SwitchCompat swSpeech, @NonNull Toolbar toolbar,
      @NonNull TextView txtAutoCloseTips) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.llAutoCloseApp = llAutoCloseApp;
    this.llChangeContact = llChangeContact;
    this.llChangePassword = llChangePassword;
    this.llOfflineMap = llOfflineMap;
    this.llSeeSwipeRecords = llSeeSwipeRecords;
    this.swGpsLocation = swGpsLocation;
    this.swSpeech = swSpeech;
    this.toolbar = toolbar;
    this.txtAutoCloseTips = txtAutoCloseTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent, so its root has no layout params from XML until the
    // caller adds it.
    return bind(inflater.inflate(R.layout.activity_settings, null, false));
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // btn_logout is checked first, so it is the one named when several views are missing.
      id = R.id.btn_logout;
      Button btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.ll_auto_close_app;
      LinearLayout llAutoCloseApp = rootView.findViewById(id);
      if (llAutoCloseApp == null) {
        break missingId;
      }

      id = R.id.ll_change_contact;
      LinearLayout llChangeContact = rootView.findViewById(id);
      if (llChangeContact == null) {
        break missingId;
      }

      id = R.id.ll_change_password;
      LinearLayout llChangePassword = rootView.findViewById(id);
      if (llChangePassword == null) {
        break missingId;
      }

      id = R.id.ll_offline_map;
      LinearLayout llOfflineMap = rootView.findViewById(id);
      if (llOfflineMap == null) {
        break missingId;
      }

      id = R.id.ll_see_swipe_records;
      LinearLayout llSeeSwipeRecords = rootView.findViewById(id);
      if (llSeeSwipeRecords == null) {
        break missingId;
      }

      id = R.id.sw_gps_location;
      SwitchCompat swGpsLocation = rootView.findViewById(id);
      if (swGpsLocation == null) {
        break missingId;
      }

      id = R.id.sw_speech;
      SwitchCompat swSpeech = rootView.findViewById(id);
      if (swSpeech == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Checked last; reaching the return means all ten lookups succeeded.
      id = R.id.txt_auto_close_tips;
      TextView txtAutoCloseTips = rootView.findViewById(id);
      if (txtAutoCloseTips == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new ActivitySettingsBinding((LinearLayout) rootView, btnLogout, llAutoCloseApp,
          llChangeContact, llChangePassword, llOfflineMap, llSeeSwipeRecords, swGpsLocation,
          swSpeech, toolbar, txtAutoCloseTips);
    }
    // Reached only through a break; getResourceName turns the id into a qualified name, such as
    // package:id/sw_speech.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
