/*
 * Lists query results grouped under header rows, with each student row showing a name, a head
 * image and a bus name. bindItem sends headers to bindGroupHeader and student rows to bindBaby,
 * which wires a row tap and a bus-name tap to the listener. Both handlers cast the IBaby to Baby,
 * so every student row must hold a Baby, or a tap throws ClassCastException.
 */
package com.quavivex.app.bus.adapter;

import app.toast.StringUtils;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.bean.GroupBaby;
import com.quavivex.app.bus.bean.IBaby;
import com.quavivex.app.bus.bean.QueryBusResult;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.common.base.adapter.DataViewHolder;
import com.quavivex.app.common.base.adapter.SpanAdapter;
import com.quavivex.lib.imageloader.ImageLoader;

import java.util.List;
import java.util.Locale;

public class QueryBusAdapter extends SpanAdapter<GroupBaby> {
    public interface OnQueryBusListener {
        void onBabyClick(int position, Baby baby);
        void onBusClick(QueryBusResult.QueryBusDataItem queryBusDataItem);
    }

    private OnQueryBusListener listener;

    public QueryBusAdapter(Context context, List<GroupBaby> datas, OnQueryBusListener listener) {
        super(context, datas);
        this.listener = listener;
    }

    @Override
    protected void initSpanSizes(SparseIntArray sparseIntArray) {
        // Keys 1 and 2 register the header layout and the query-result layout; bindItem chooses
        // between them by isGroup.
        sparseIntArray.put(1, R.layout.item_state_student_header);
        sparseIntArray.put(2, R.layout.item_query_bus_data);
    }

    private void bindGroupHeader(DataViewHolder holder, GroupBaby t, int position) {
        holder.setText(R.id.tv_class_name, String.format(Locale.CHINA, "%s(%d人)", t.groupName, t.groupCount));
    }

    private void bindBaby(DataViewHolder holder, IBaby t, int position) {
        holder.setText(R.id.tv_name, t.getBabyName());
        ImageView headImg = holder.findView(R.id.iv_head);
        TextView tvAliasName = holder.findView(R.id.tv_alias);
        TextView tvBus = holder.findView(R.id.tv_bus);
        if (!StringUtils.isBlank(t.getBabyHead())) {
            ImageLoader.load(context, t.getBabyHead(), headImg, ImageLoader.ScaleType.CIRCLE_INSIDE);
            tvAliasName.setVisibility(View.GONE);
        } else {
            headImg.setImageResource(R.drawable.circle_head);
            tvAliasName.setText(t.getAliasName());
            tvAliasName.setVisibility(View.VISIBLE);
        }
        // The bus text is cleared when there is no status record, so a row bound again does not
        // show a stale bus.
        if (t.getStatusInfo() != null) {
            tvBus.setText(t.getStatusInfo().bus_name);
        } else {
            tvBus.setText("");
        }
        holder.itemView.setOnClickListener(v -> onBabyClick(position, t, v));
        // The bus view has its own listener apart from the row tap, so a touch on the bus name is
        // reported as onBusClick.
        tvBus.setOnClickListener(v -> onBusClick(t, v));
    }

    private void onBabyClick(int position, IBaby t, View v) {
        if(listener != null) {
            listener.onBabyClick(position, (Baby)t);
        }
    }

    private void onBusClick(IBaby t, View v) {
        if (listener != null) {
            // The bus tap hands over the query data stored on the Baby, not the status record
            // whose name is shown.
            listener.onBusClick(((Baby) t).mQueryBusData);
        }
    }

    @Override
    protected void bindItem(DataViewHolder holder, GroupBaby item, int position) {
        if (item.isGroup) {
            bindGroupHeader(holder, item, position);
        } else {
            bindBaby(holder, item.data, position);
        }
    }
}
