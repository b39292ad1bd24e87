/*
 * Connects MainActivity's path, counter, swipe image, list and bus-mode fields to their views and
 * attaches debounced click listeners. The bus-mode button calls busMode, and the on-bus, at-school
 * and at-home rows all call toStudentList. The exception row, refresh-path and station views call
 * toException, refreshPath and showStationDetail. Each clickable view is kept in its own field
 * only so unbind can detach its listener. unbind nulls every bound field, removes all seven
 * listeners and clears the target, so a second call throws IllegalStateException.
 */
package com.quavivex.app.bus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivex.app.bus.R;
import com.quavivex.app.common.view.FocusTextView;

public class MainActivity_ViewBinding implements Unbinder {
	/**
	 * Becomes null on unbind; a null target here is how a repeated unbind is detected.
	 */
	private MainActivity target;

	private View busModeView;

	private View onBusView;

	private View atSchoolView;

	private View atHomeView;

	private View exceptionView;

	private View refreshPathView;

	private View stationView;

	@UiThread
	public MainActivity_ViewBinding(final MainActivity target, View source) {
		this.target = target;

		View view;
		target.mPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'mPath'",
											FocusTextView.class);
		target.mAtHome = Utils.findRequiredViewAsType(source, R.id.at_home_count, "field 'mAtHome'",
											  TextView.class);
		target.mAtSchool = Utils.findRequiredViewAsType(source, R.id.at_school_count, "field 'mAtSchool'",
												TextView.class);
		target.mOnBus = Utils.findRequiredViewAsType(source, R.id.on_bus_count, "field 'mOnBus'",
											 TextView.class);
		target.mException = Utils.findRequiredViewAsType(source, R.id.exception_count, "field 'mException'",
												 TextView.class);
		target.mSwipeBaby = Utils.findRequiredViewAsType(source, R.id.iv_baby_swipe, "field 'mSwipeBaby'",
												 ImageView.class);
		target.mBabyListView = Utils.findRequiredViewAsType(source, R.id.rlv_baby, "field 'mBabyListView'",
												    RecyclerView.class);
		// tv_bus_mode is both a field and a click target: it is fetched once, castView checks that
		// it is a Button before assigning mBusModeName, and the same view gets the busMode
		// listener.
		view = Utils.findRequiredView(source, R.id.tv_bus_mode, "field 'mBusModeName' and method 'busMode'");
		target.mBusModeName = Utils.castView(view, R.id.tv_bus_mode, "field 'mBusModeName'",
								   Button.class);
		busModeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The clicked view is passed on, so the handler receives the exact view that
				// fired.
				target.busMode(v);
			}
		});
		// The three count rows share the toStudentList handler, and the row view passed in is the
		// only thing that tells them apart.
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
		view = Utils.findRequiredView(source, R.id.ll_exception, "method 'toException'");
		exceptionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.toException(v);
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
		MainActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mPath = null;
		target.mAtHome = null;
		target.mAtSchool = null;
		target.mOnBus = null;
		target.mException = null;
		target.mSwipeBaby = null;
		target.mBabyListView = null;
		target.mBusModeName = null;

		// Each listener is detached before its view reference is dropped, so none of these views
		// keeps calling into the unbound activity.
		busModeView.setOnClickListener(null);
		busModeView = null;
		onBusView.setOnClickListener(null);
		onBusView = null;
		atSchoolView.setOnClickListener(null);
		atSchoolView = null;
		atHomeView.setOnClickListener(null);
		atHomeView = null;
		exceptionView.setOnClickListener(null);
		exceptionView = null;
		refreshPathView.setOnClickListener(null);
		refreshPathView = null;
		stationView.setOnClickListener(null);
		stationView = null;
	}
}
