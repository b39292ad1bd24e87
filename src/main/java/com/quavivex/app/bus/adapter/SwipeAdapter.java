/*
 * Renders swipe history as a vertical timeline. Each row shows the baby's name, class, route,
 * direction, upload state and sign time, with fallback text when the class or route is missing.
 * The lines above and below each row are switched by the row's adapter position, so the timeline
 * starts and ends without loose lines.
 */
package com.quavivex.app.bus.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;

import java.util.List;

public class SwipeAdapter extends SimpleAdapter<SwipeHistory> {

    public SwipeAdapter(Context context, List<SwipeHistory> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, SwipeHistory history, int position) {
        holder.setText(R.id.tv_baby_name, history.getBabyName());
        if (history.getBaby() != null && history.getBaby().getClazzBean() != null) {
            holder.setText(R.id.tv_class_name, history.getBaby().getClazzBean().getName());
        } else {
            holder.setText(R.id.tv_class_name, "未知");
        }
        if (history.getPath() != null && !TextUtils.isEmpty(history.getPath().getName())) {
            holder.setText(R.id.tv_path_name, history.getPath().getName());
        } else {
            holder.setText(R.id.tv_path_name, "未知");
        }
        // A status of 1 shows the boarding text and any other value shows the alighting text. An
        // upload state of 0 shows pending and any other value shows uploaded.
        holder.setText(R.id.tv_baby_state, history.getStatus() == 1 ? "上车" : "下车");
        holder.setText(R.id.tv_swipe_state, history.getUploadState() == 0 ? "待上传" : "已上传");

        // signTime is in seconds; getSignTimeString formats it as a date and time.
        holder.setText(R.id.tv_swipe_time, history.getSignTimeString());
        // With three rows, row 0 hides line_up, row 2 hides line_down and row 1 shows both. A
        // single row is at position 0, so the first branch wins and only line_down is shown.
        if (holder.getAdapterPosition() == 0) {
            holder.setVisible(R.id.line_up, false);
            holder.setVisible(R.id.line_down, true);
        } else if (holder.getAdapterPosition() == getItemCount() - 1) {
            holder.setVisible(R.id.line_up, true);
            holder.setVisible(R.id.line_down, false);
        } else {
            holder.setVisible(R.id.line_up, true);
            holder.setVisible(R.id.line_down, true);
        }
    }
}
