/*
 * Shows one row per route with counts of students at home, at school and on the bus, and turns
 * taps on those counts into BabyState events for the listener. bindItem fills the row from
 * PathStateInfo and wires each count view to a small handler that forwards the item together with
 * a fixed state. All three counts take taps, while long presses are wired on the on-bus count, the
 * at-school count and the whole row. Rows come from a FixedObservableArrayList handled by
 * ObservableAdapter.
 */
package com.quavivex.app.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.binding.PathStateInfoBinding;
import com.quavivex.app.bus.bean.PathStateInfo;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.common.base.BindingViewHolder;
import com.quavivex.app.common.base.adapter.ObservableAdapter;
import com.quavivex.app.common.base.observable.FixedObservableArrayList;

public class PathStateAdapter extends ObservableAdapter<PathStateInfo> {
    private final OnStateChangeListener listener;

    public interface OnStateChangeListener {
        void onStateLongClick(PathStateInfo pathStateInfo, BabyState state);
        void onStateClick(PathStateInfo pathStateInfo, BabyState state);
    }

    public PathStateAdapter(Context context, FixedObservableArrayList<PathStateInfo> list, OnStateChangeListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    protected ViewBinding createBinding(Context context, ViewGroup parent, int viewType) {
        // Each row is a PathStateInfoBinding, and bindItem casts the holder's binding back to that
        // type, so both places must change together.
        return PathStateInfoBinding.inflate(LayoutInflater.from(context), parent, false);
    }

    private void onAtHomeClick(PathStateInfo item, View view) {
        if (listener != null) {
            listener.onStateClick(item, BabyState.AT_HOME);
        }
    }

    private void onAtSchoolClick(PathStateInfo item, View view) {
        if (listener != null) {
            listener.onStateClick(item, BabyState.AT_SCHOOL);
        }
    }

    private void onOnBusClick(PathStateInfo item, View view) {
        if (listener != null) {
            listener.onStateClick(item, BabyState.ON_BUS);
        }
    }

    /**
     * Returning true marks the long press as handled, so Android does not also fire a click on the
     * same view.
     */
    private boolean onOnBusLongClick(PathStateInfo item, View view) {
        if (listener != null) {
            listener.onStateLongClick(item, BabyState.ON_BUS);
        }
        return true;
    }

    private boolean onAtSchoolLongClick(PathStateInfo item, View view) {
        if (listener != null) {
            listener.onStateLongClick(item, BabyState.AT_SCHOOL);
        }
        return true;
    }

    /**
     * A long press on the row itself reports AT_SCHOOL, the same state as the at-school count's
     * long press.
     */
    private boolean onItemLongClick(PathStateInfo item, View view) {
        if (listener != null) {
            listener.onStateLongClick(item, BabyState.AT_SCHOOL);
        }
        return true;
    }

    @Override
    protected void bindItem(BindingViewHolder holder, PathStateInfo item, int position) {
        PathStateInfoBinding binding = (PathStateInfoBinding) holder.getBinding();
        // The route name uses the normal color when isSelfPath is true and the exception color
        // otherwise.
        binding.tvBusLineName.setTextColor(context.getResources().getColor(item.isSelfPath ?
                R.color.color_bus_line_normal : R.color.color_bus_line_exception));
        binding.tvBusLineName.setText(item.pathName);
        binding.tvAtHome.setText(String.valueOf(item.atHomeCount));
        binding.tvAtSchool.setText(String.valueOf(item.atSchoolCount));
        binding.tvOnBus.setText(String.valueOf(item.onBusCount));
        binding.tvAtHome.setOnClickListener(v -> onAtHomeClick(item, v));
        binding.tvAtSchool.setOnClickListener(v -> onAtSchoolClick(item, v));
        binding.tvOnBus.setOnClickListener(v -> onOnBusClick(item, v));
        binding.tvOnBus.setOnLongClickListener(v -> onOnBusLongClick(item, v));
        binding.tvAtSchool.setOnLongClickListener(v -> onAtSchoolLongClick(item, v));
        holder.itemView.setOnLongClickListener(view -> onItemLongClick(item, view));
    }
}
