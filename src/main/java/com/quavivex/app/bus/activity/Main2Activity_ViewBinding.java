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

/**
 * Binds Main2Activity's views and click handlers from its layout. unbind releases them again.
 */
public class Main2Activity_ViewBinding implements Unbinder {
    private Main2Activity target;

    private View view2131230939;

    private View view2131230830;

    private View view2131230829;

    private View view2131230828;

    private View view2131230948;

    private View view2131230951;

    @UiThread
    public Main2Activity_ViewBinding(Main2Activity target) {
        // The window's decor view is the lookup root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Main2Activity_ViewBinding(final Main2Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has another type. The quoted text
        // names the field in that error.
        target.mPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mPath'", FocusTextView.class);
        target.mAtHome = Utils.findRequiredViewAsType(source, R.id.at_home_count, "field 'mAtHome'", TextView.class);
        target.mAtSchool = Utils.findRequiredViewAsType(source, R.id.at_school_count, "field 'mAtSchool'", TextView.class);
        target.mOnBus = Utils.findRequiredViewAsType(source, R.id.on_bus_count, "field 'mOnBus'", TextView.class);
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
        target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", NavigationView.class);
        target.mSwipeBaby = Utils.findRequiredViewAsType(source, R.id.iv_baby_swipe, "field 'mSwipeBaby'", CircleImageView.class);
        target.mBabyListView = Utils.findRequiredViewAsType(source, R.id.rlv_baby, "field 'mBabyListView'", RecyclerView.class);
        // tv_bus_mode is both a field and a click target, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_bus_mode, "field 'mBusModeName' and method 'busMode'");
        target.mBusModeName = Utils.castView(view, R.id.tv_bus_mode, "field 'mBusModeName'", Button.class);
        // Each clicked view is kept so unbind can remove its listener.
        view2131230939 = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.busMode(p0);
            }
        });
        // The three count rows share toStudentList. The clicked view is passed through to it.
        view = Utils.findRequiredView(source, R.id.ll_on_bus, "method 'toStudentList'");
        view2131230830 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toStudentList(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_at_school, "method 'toStudentList'");
        view2131230829 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toStudentList(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_at_home, "method 'toStudentList'");
        view2131230828 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toStudentList(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refresh_path, "method 'refreshPath'");
        view2131230948 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refreshPath(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_station, "method 'showStationDetail'");
        view2131230951 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showStationDetail(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Main2Activity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPath = null;
        target.mAtHome = null;
        target.mAtSchool = null;
        target.mOnBus = null;
        target.mDrawer = null;
        target.mNavView = null;
        target.mSwipeBaby = null;
        target.mBabyListView = null;
        target.mBusModeName = null;

        // Listeners are removed so the views no longer keep the activity reachable through them.
        view2131230939.setOnClickListener(null);
        view2131230939 = null;
        view2131230830.setOnClickListener(null);
        view2131230830 = null;
        view2131230829.setOnClickListener(null);
        view2131230829 = null;
        view2131230828.setOnClickListener(null);
        view2131230828 = null;
        view2131230948.setOnClickListener(null);
        view2131230948 = null;
        view2131230951.setOnClickListener(null);
        view2131230951 = null;
    }
}
