/*
 * Shows students grouped under header rows and lets the user tick student rows, up to an optional
 * limit. bindItem sends each GroupBaby either to bindGroupHeader or, with its data, to bindBaby,
 * which wires a row tap to toggleSelection. The selectedBabies list from the constructor is kept
 * by reference and changed in place, so the caller's own list already holds the new picks when
 * onSelectionChanged fires.
 */
package com.quavivex.app.bus.adapter;

import app.toast.StringUtils;
import app.toast.ToastUtils;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.bean.GroupBaby;
import com.quavivex.app.bus.bean.IBaby;
import com.quavivex.app.common.base.adapter.DataViewHolder;
import com.quavivex.app.common.base.adapter.SpanAdapter;
import com.quavivex.lib.imageloader.ImageLoader;

import java.util.List;
import java.util.Locale;

public class DeleteStudentAdapter extends SpanAdapter<GroupBaby> {
    private List<IBaby> selectedBabies;
    private OnSelectionChangedListener listener;
    /**
     * A negative value turns the limit off; with 0, every tap on an unticked row is refused
     * because size >= 0 always holds.
     */
    private int maxSelectCount;

    public DeleteStudentAdapter(Context context, List<GroupBaby> datas, List<IBaby> selectedBabies,
                                OnSelectionChangedListener listener, int maxSelectCount) {
        super(context, datas);
        this.selectedBabies = selectedBabies;
        this.listener = listener;
        this.maxSelectCount = maxSelectCount;
    }

    @Override
    protected void initSpanSizes(SparseIntArray sparseIntArray) {
        // The header and student layouts are registered under keys 1 and 2; bindItem decides which
        // kind a row is by isGroup.
        sparseIntArray.put(1, R.layout.item_state_student_header);
        sparseIntArray.put(2, R.layout.item_delete_student);
    }

    private void bindGroupHeader(DataViewHolder holder, GroupBaby t, int position) {
        // Example: groupName 一班 with groupCount 12 gives 一班(12人).
        holder.setText(R.id.tv_class_name, String.format(Locale.CHINA, "%s(%d人)", t.groupName, t.groupCount));
    }

    private void bindBaby(DataViewHolder holder, IBaby t, int position) {
        holder.setText(R.id.tv_name, t.getBabyName());
        ImageView ivHead = holder.findView(R.id.iv_head);
        CheckBox cbCheck = holder.findView(R.id.cb_check);
        TextView tvAliasName = holder.findView(R.id.tv_alias);
        if (!StringUtils.isBlank(t.getBabyHead())) {
            ImageLoader.load(context, t.getBabyHead(), ivHead, ImageLoader.ScaleType.CIRCLE_INSIDE);
            tvAliasName.setVisibility(View.GONE);
        } else {
            ivHead.setImageResource(R.drawable.circle_head);
            tvAliasName.setText(t.getAliasName());
            tvAliasName.setVisibility(View.VISIBLE);
        }
        // The checkbox is set both ways on each bind, so a row view bound again does not keep the
        // tick of the student it showed before.
        if (selectedBabies.contains(t)) {
            cbCheck.setChecked(true);
        } else {
            cbCheck.setChecked(false);
        }
        holder.itemView.setOnClickListener(view -> toggleSelection(cbCheck, t, view));
    }

    private void toggleSelection(CheckBox cbCheck, IBaby t, View view) {
        // Only adding is limited: with maxSelectCount 3 and three picks, tapping an unticked row
        // shows a toast and returns, while tapping a ticked row still unticks it.
        if (maxSelectCount >= 0 && !cbCheck.isChecked() && selectedBabies.size() >= maxSelectCount) {
            ToastUtils.showShort("一次只能删除" + maxSelectCount + "个学生");
            return;
        }
        cbCheck.setChecked(!cbCheck.isChecked());
        if (cbCheck.isChecked()) {
            selectedBabies.add(t);
        } else {
            selectedBabies.remove(t);
        }
        // The listener runs after the list is updated, so it sees the new selection; a null
        // listener is allowed.
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @Override
    protected void bindItem(DataViewHolder holder, GroupBaby t, int position) {
        if (t.isGroup) {
            bindGroupHeader(holder, t, position);
        } else {
            bindBaby(holder, t.data, position);
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
