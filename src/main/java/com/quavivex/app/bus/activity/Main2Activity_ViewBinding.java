/*
 * Binds Main2Activity's views for ButterKnife. The constructor looks up each view by id in source
 * and stores it in the activity's fields, and it sets debounced click listeners that call the
 * activity's handlers. The six clickable views are also kept here so that unbind can detach their
 * listeners. unbind clears the activity fields and the listeners and may run only once.
 */
package com.quavivex.app.bus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;
import com.quavivex.app.common.view.CircleImageView;
import com.quavivex.app.common.view.FocusTextView;

public class Main2Activity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private Main2Activity target;

    /**
     * This and the next five views are held only so that unbind can detach their listeners.
     */
    private View busModeView;

    private View onBusView;

    private View atSchoolView;

    private View atHomeView;

    private View refreshPathView;

    private View stationView;

    @UiThread
    public Main2Activity_ViewBinding(Main2Activity target) {
        // Binds against the window's decor view, so every id is looked up in the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Main2Activity_ViewBinding(final Main2Activity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the
        // description string names the field in that error.
        target.mPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mPath'", FocusTextView.class);
        target.mAtHome = Utils.findRequiredViewAsType(source, R.id.at_home_count, "field 'mAtHome'", TextView.class);
        target.mAtSchool = Utils.findRequiredViewAsType(source, R.id.at_school_count, "field 'mAtSchool'", TextView.class);
        target.mOnBus = Utils.findRequiredViewAsType(source, R.id.on_bus_count, "field 'mOnBus'", TextView.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
        target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", NavigationView.class);
        target.mSwipeBaby = Utils.findRequiredViewAsType(source, R.id.iv_baby_swipe, "field 'mSwipeBaby'", CircleImageView.class);
        target.mBabyListView = Utils.findRequiredViewAsType(source, R.id.rlv_baby, "field 'mBabyListView'", RecyclerView.class);
        // This view is both stored as mBusModeName and given a click handler, so it is looked up
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_bus_mode, "field 'mBusModeName' and method 'busMode'");
        target.mBusModeName = Utils.castView(view, R.id.tv_bus_mode, "field 'mBusModeName'", Button.class);
        busModeView = view;
        // DebouncingOnClickListener ignores a click that comes too soon after another one, so a
        // double tap does not run busMode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.busMode(v);
            }
        });
        // The on-bus, at-school and at-home rows all call toStudentList; the handler receives the
        // clicked view and can tell the rows apart by it.
        view = Utils.findRequiredView(source, R.id.ll_on_bus, "method 'toStudentList'");
        onBusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toStudentList(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_at_school, "method 'toStudentList'");
        atSchoolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toStudentList(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_at_home, "method 'toStudentList'");
        atHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toStudentList(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refresh_path, "method 'refreshPath'");
        refreshPathView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refreshPath(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_station, "method 'showStationDetail'");
        stationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showStationDetail(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Main2Activity target = this.target;
        // A second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's references to views, so it does not keep the
        // old view tree after unbind.
        target.mPath = null;
        target.mAtHome = null;
        target.mAtSchool = null;
        target.mOnBus = null;
        target.mDrawer = null;
        target.mNavView = null;
        target.mSwipeBaby = null;
        target.mBabyListView = null;
        target.mBusModeName = null;

        // Each listener is removed before its saved view is dropped, so no anonymous listener
        // still points at the activity.
        busModeView.setOnClickListener(null);
        busModeView = null;
        onBusView.setOnClickListener(null);
        onBusView = null;
        atSchoolView.setOnClickListener(null);
        atSchoolView = null;
        atHomeView.setOnClickListener(null);
        atHomeView = null;
        refreshPathView.setOnClickListener(null);
        refreshPathView = null;
        stationView.setOnClickListener(null);
        stationView = null;
    }
}
