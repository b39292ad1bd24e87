/*
 * Shows each Baby as a head image and a name. A tap on a row opens a single-choice dialog of the
 * baby's custodians, and its positive button calls the one selected. The layout comes from
 * getLayoutId and bindItem runs for each row. selectedIndex is shared by the choice listener and
 * the positive button of whichever dialog is open.
 */
package com.quavivex.app.bus.adapter;

import app.toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Custody;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeadAdapter extends SimpleAdapter<Baby> {

    private int selectedIndex = -1;

    public HeadAdapter(Context context, List<Baby> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_baby_head_item;
    }

    @Override
    protected void bindItem(CommonViewHolder helper, Baby baby, int position) {
        helper.setImageUrl(R.id.iv_head, baby.getHead());
        helper.setText(R.id.tv_baby_name, baby.getName());
        helper.itemView.setOnClickListener(view -> showCustodyDialog(baby));
    }

    private void showCustodyDialog(Baby baby) {
        List<Custody> custodys = baby.getCustodys();
        // Cleared every time a dialog opens, so pressing call before choosing anyone hits the -1
        // check and shows a toast instead of dialling.
        selectedIndex = -1;
        List<String> list = new ArrayList<>();
        for (Custody custody : custodys) {
            list.add(custody.getName() + "\n" + custody.getPhone());
        }
        String[] strs = list.toArray(new String[list.size()]);
        new AlertDialog.Builder(context)
            .setSingleChoiceItems(strs, -1, (dialogInterface, i) -> selectedIndex = i)
            .setPositiveButton("拨打电话", (dialogInterface, i) -> {
                if (selectedIndex == -1) {
                    ToastUtils.showShort("请先选择拨号方");
                    return;
                }
                // selectedIndex indexes custodys directly because the dialog items were built from
                // that list in the same order.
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
