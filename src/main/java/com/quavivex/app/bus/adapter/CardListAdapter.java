/*
 * Binds each card straight from its fastjson object without a model class, so a missing key reads
 * as null through getString.
 */
package com.quavivex.app.bus.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.R;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards swiped on no chosen path, as the server answers them: the card, its child (or
 * "未知卡号"), the child's class and the child's paths.
 */
public class CardListAdapter extends SimpleAdapter<JSONObject> {

    public CardListAdapter(Context context, List<JSONObject> cards) {
        super(context, cards);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_on_other_bus_baby;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, JSONObject card, int position) {
        String name = card.getString("real_name");
        holder.setText(R.id.tv_alias, card.getString("card"));
        // A null or absent real_name shows the fixed fallback text instead.
        holder.setText(R.id.tv_name, name == null ? "未知卡号" : name);
        holder.setText(R.id.tv_class, card.getString("name"));
        List<String> paths = new ArrayList<>();
        JSONArray array = card.getJSONArray("paths");
        // An absent paths array skips the loop and leaves tv_bus an empty string; each element is
        // read as an object for its name.
        for (int i = 0; array != null && i < array.size(); i++) {
            paths.add(array.getJSONObject(i).getString("name"));
        }
        // Example: paths [{"name":"A"},{"name":"B"}] gives "A,B"; an element with no name joins as
        // "null".
        holder.setText(R.id.tv_bus, String.join(",", paths));
    }
}
