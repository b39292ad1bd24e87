/*
 * Fills each row of the bus mode layout with the name of one BusMode; ListBaseAdapter holds the
 * data list and calls convert once for each row.
 */
package com.quavivex.app.bus.adapter;

import android.content.Context;
import android.widget.TextView;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.constant.BusMode;
import com.quavivex.app.common.base.ListBaseAdapter;

import java.util.List;

public class BusModeAdapter extends ListBaseAdapter<BusMode> {

    public BusModeAdapter(Context context, List<BusMode> dataList) {
        super(context, dataList, R.layout.layout_bus_mode_item);
    }

    @Override
    public void convert(ViewHolder holder, BusMode busMode) {
        TextView tvModeName = (TextView) holder.findViewById(R.id.tv_mode_name);
        tvModeName.setText(busMode.getModeName());
    }
}
