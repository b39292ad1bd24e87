/*
 * Lists students with name, class, bus name and head image, and reports a tapped row through
 * OnBabyClickListener with its position and Baby. bindItem fills each row and sets a tap handler
 * that forwards to onItemClick, which does nothing when no listener was given.
 */
package com.quavivex.app.bus.adapter;

import app.toast.StringUtils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.StatusInfo;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;
import com.quavivex.lib.imageloader.ImageLoader;

import java.util.List;

public class OtherBusBabyAdapter extends SimpleAdapter<Baby> {
    public interface OnBabyClickListener{
        void onBabyClick(int position, Baby baby);
    }
    private OnBabyClickListener listener;
    public OtherBusBabyAdapter(Context context, List<Baby> data, OnBabyClickListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_on_other_bus_baby;
    }

    private void onItemClick(int position, Baby t, View view){
        if(listener != null) {
            listener.onBabyClick(position, t);
        }
    }

    @Override
    protected void bindItem(CommonViewHolder holder, Baby t, int position) {
        holder.setText(R.id.tv_name, t.getBabyName());
        holder.setText(R.id.tv_class, t.getClassName());
        // The bus name comes from the linked status record; when none is linked the text is
        // cleared, so a row bound before does not keep an old bus name.
        StatusInfo statusInfo = t.busStatusInfo.getTarget();
        if (statusInfo != null) {
            holder.setText(R.id.tv_bus, statusInfo.bus_name);
        } else {
            holder.setText(R.id.tv_bus, "");
        }
        ImageView headImg = holder.findView(R.id.iv_head);
        TextView tvAliasName = holder.findView(R.id.tv_alias);
        if (!StringUtils.isBlank(t.getBabyHead())) {
            ImageLoader.load(context, t.getBabyHead(), headImg, ImageLoader.ScaleType.CIRCLE_INSIDE);
            tvAliasName.setVisibility(View.GONE);
        } else {
            headImg.setImageResource(R.drawable.circle_head);
            tvAliasName.setText(t.getAliasName());
            tvAliasName.setVisibility(View.VISIBLE);
        }
        // The position is captured at bind time, so the listener gets the index the row had when
        // it was last bound.
        holder.itemView.setOnClickListener(v -> onItemClick(position, t, v));
    }
}
