/*
 * Renders a grouped list of the students at a station. GroupBaby rows flagged isGroup become
 * headers with name and count, and the other rows show the wrapped baby's name and either its
 * photo or its alias. There is no selection state: each baby row only forwards clicks, with its
 * bind-time position, to the optional listener.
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
import com.quavivex.app.common.base.adapter.DataViewHolder;
import com.quavivex.app.common.base.adapter.SpanAdapter;
import com.quavivex.lib.imageloader.ImageLoader;

import java.util.List;
import java.util.Locale;

/**
 * 站点内学生列表adapter
 */
public class StationStudentAdapter extends SpanAdapter<GroupBaby> {

  private OnStationItemClickListener listener;

  public interface OnStationItemClickListener {
    void onItemClick(int position, IBaby baby);
  }

  public StationStudentAdapter(Context context, List<GroupBaby> datas,
      OnStationItemClickListener listener) {
    super(context, datas);
    this.listener = listener;
  }

  private void bindGroup(DataViewHolder holder, GroupBaby item,
      int position) {
    // Same header format as the state list, e.g. "A(12人)" for group A with 12 babies.
    holder.setText2(R.id.tv_class_name,
        String.format(Locale.CHINA, "%s(%d人)", item.groupName, item.groupCount));
  }

  private void bindBaby(DataViewHolder holder, IBaby data, int position) {
    holder.setText2(R.id.tv_name, data.getBabyName());

    ImageView ivHead = holder.findView(R.id.iv_head);
    TextView tvAlias = holder.findView(R.id.tv_alias);

    // A non-blank head URL loads the photo and hides the alias; otherwise the placeholder circle
    // and alias text are shown.
    if (!StringUtils.isBlank(data.getBabyHead())) {
      ImageLoader.load(context, data.getBabyHead(), ivHead, ImageLoader.ScaleType.CIRCLE_INSIDE);
      tvAlias.setVisibility(View.GONE);
    } else {
      ivHead.setImageResource(R.drawable.circle_head);
      tvAlias.setText(data.getAliasName());
      tvAlias.setVisibility(View.VISIBLE);
    }

    // The position captured here is the one from this bind, not a later adapter position.
    holder.itemView.setOnClickListener(v -> onBabyClick(position, data, v));
  }

  /**
   * Does nothing when the adapter was built without a listener.
   */
  private void onBabyClick(int position, IBaby data, View v) {
    if (listener != null) {
      listener.onItemClick(position, data);
    }
  }

  @Override protected void initSpanSizes(SparseIntArray sizes) {

    sizes.put(1, R.layout.item_state_student_header);
    // Reuses the state list's header layout but has its own baby row layout.
    sizes.put(2, R.layout.item_station_student);
  }

  @Override protected void bindItem(DataViewHolder holder, GroupBaby data, int position) {
    // Group rows bind the wrapper as a header; other rows bind its data baby.
    if (data.isGroup) {
      bindGroup(holder, data, position);
    } else {
      bindBaby(holder, data.data, position);
    }
  }
}
