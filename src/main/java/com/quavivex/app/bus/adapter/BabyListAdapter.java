/*
 * Fills one item_station_student row per Baby with the alias from getAliasName and the public name
 * field.
 */
package com.quavivex.app.bus.adapter;

import android.content.Context;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;

import java.util.List;

/**
 * The children of one state (older screens): alias and name.
 */
public class BabyListAdapter extends SimpleAdapter<Baby> {

    public BabyListAdapter(Context context, List<Baby> babies) {
        super(context, babies);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain tv_alias and tv_name, the two ids that bindItem writes.
        return R.layout.item_station_student;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, Baby baby, int position) {
        holder.setText(R.id.tv_alias, baby.getAliasName());
        holder.setText(R.id.tv_name, baby.name);
    }
}
