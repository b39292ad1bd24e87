/*
 * Binds each Baby to a list row with its name and head image, and turns a tap on the row into a
 * dialog that lists the baby's custodians and calls the one chosen. The choice is kept in
 * selectedIndex: the dialog's choice listener writes it and its positive button reads it, so it is
 * reset each time a dialog opens.
 */
package com.quavivex.app.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Custody;
import com.quavivex.app.common.base.BaseQuickAdapter;
import com.quavivex.app.common.base.BaseViewHolder;
import com.quavivex.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BabyInfoAdapter extends BaseQuickAdapter<Baby> {

    private final Logger logger = Logger.getLogger(BabyInfoAdapter.class);

    private int selectedIndex;

    public BabyInfoAdapter(Context context, List<Baby> list) {
        super(context, list, R.layout.layout_baby_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Baby baby) {
        holder.setText(R.id.tv_name, baby.getName());

        if (!TextUtils.isEmpty(baby.getHead())) {
            holder.setImageUrl(R.id.iv_head, baby.getHead());
        }

        holder.itemView.setOnClickListener(view -> showCustodyDialog(baby));
    }

    private void showCustodyDialog(Baby baby) {
        List<Custody> custodys = baby.getCustodys();
        // Reset so that a choice left over from an earlier dialog cannot be used; -1 also matches
        // the dialog's initial state with nothing checked.
        selectedIndex = -1;
        List<String> list = new ArrayList<>();
        for (Custody custody : custodys) {
            // Each entry puts the custodian's name and phone on two lines, in the same order as
            // custodys, so the dialog index i maps straight back into that list.
            list.add(custody.getName() + "\n" + custody.getPhone());
        }
        String[] strs = list.toArray(new String[list.size()]);
        new AlertDialog.Builder(context)
            .setSingleChoiceItems(strs, -1, (dialogInterface, i) -> selectedIndex = i)
            .setPositiveButton("拨打电话", (dialogInterface, i) -> {
                if (selectedIndex == -1) {
                    ToastUtils.show("请先选择拨号方");
                    return;
                }
                String phone = custodys.get(selectedIndex).getPhone();
                Intent phoneIntent = new Intent(
                    "android.intent.action.CALL", Uri.parse("tel:" + phone));
                context.startActivity(phoneIntent);
            })
            .setNegativeButton("取消", null)
            .setTitle(baby.getAddress())
            .show();
    }
}
