/*
 * Renders a grouped list in which each GroupBaby row is either a group header showing name and
 * count, or a baby row showing name, class, avatar or alias, bus-type icon and bus name. bindItem
 * picks the branch from isGroup. For baby rows, the checkbox and click handling depend on the mode
 * that the owning activity reports at bind time, so rows must be rebound after the mode changes.
 * The selected list is only read here, and every click goes to the single listener, which decides
 * how the selection changes.
 */
package com.quavivex.app.bus.adapter;

import app.toast.StringUtils;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.bean.GroupBaby;
import com.quavivex.app.bus.bean.IBaby;
import com.quavivex.app.bus.func.baby.StateStudentListActivity;
import com.quavivex.app.common.base.adapter.DataViewHolder;
import com.quavivex.app.common.base.adapter.SpanAdapter;
import com.quavivex.lib.imageloader.ImageLoader;

import java.util.List;
import java.util.Locale;

/**
 * 特殊状态分组adapter
 */
public class StateStudentAdapter extends SpanAdapter<GroupBaby> {

  private OnStateItemClickListener listener;

  /**
   * Kept by reference and only queried with contains, so changes the caller makes appear on the
   * next bind; the match relies on IBaby equality.
   */
  private List<IBaby> selectedBabies;

  private StateStudentListActivity activity;

  public interface OnStateItemClickListener {
    void onItemClick(int position, IBaby baby);
  }

  public StateStudentAdapter(
      StateStudentListActivity activity,
      List<GroupBaby> datas,
      @NonNull List<IBaby> selectedBabies,
      OnStateItemClickListener listener) {
    super(activity, datas);
    this.activity = activity;
    this.selectedBabies = selectedBabies;
    this.listener = listener;
  }

  private void bindGroup(DataViewHolder holder, GroupBaby item, int position) {

    // Shows the group name followed by the count, e.g. name "A" with count 12 gives "A(12人)".
    holder.setText2(R.id.tv_class_name, String.format(Locale.CHINA, "%s(%d人)", item.groupName, item.groupCount));
  }

  private void bindBaby(DataViewHolder holder, IBaby data, int position) {

    String name = data.getBabyName();
    AppCompatCheckBox cbCheck = holder.findView(R.id.cb_check);
    holder.setText2(R.id.tv_name, name);
    holder.setText2(R.id.tv_class, data.getClassName());
    // Visibility follows the grade name, not the class name shown, so a baby with a class but an
    // empty grade has the label hidden.
    holder.setVisible(R.id.tv_class, !TextUtils.isEmpty(data.getGradeName()));

    ImageView ivBusType = holder.findView(R.id.ivBusType);
    ImageView ivHead = holder.findView(R.id.iv_head);
    TextView tvAlias = holder.findView(R.id.tv_alias);

    // Only bus types 3 and 4 get an icon; any other value clears the drawable so a recycled row
    // does not keep a previous baby's icon.
    switch (data.getBusType()) {
      default:
        ivBusType.setImageDrawable(null);
        break;
      case 3:
        ivBusType.setImageResource(R.drawable.icon_book);
        break;
      case 4:
        ivBusType.setImageResource(R.drawable.icon_bed);
        break;
    }

    // With a non-blank head URL the photo is loaded and the alias hidden; otherwise the
    // placeholder circle shows with the alias text visible.
    if (!StringUtils.isBlank(data.getBabyHead())) {
      ImageLoader.load(context, data.getBabyHead(), ivHead, ImageLoader.ScaleType.CIRCLE_INSIDE);
      tvAlias.setVisibility(View.GONE);
    } else {
      ivHead.setImageResource(R.drawable.circle_head);
      tvAlias.setText(data.getAliasName());
      tvAlias.setVisibility(View.VISIBLE);
    }

    // Setting empty text instead of skipping the call stops a recycled row from keeping an earlier
    // bus name.
    if (data.getStatusInfo() != null) {
      holder.setText2(R.id.tv_bus, data.getStatusInfo().bus_name);
    } else {
      holder.setText2(R.id.tv_bus, "");
    }

    StateStudentListActivity.Mode mode = activity.getMode();
    if (mode == StateStudentListActivity.Mode.LEAVE) {
      // In leave mode only babies with no status info and not already on leave are selectable; the
      // others lose both the click listener and the checkbox.
      cbCheck.setChecked(selectedBabies.contains(data));

      if (data.getStatusInfo() == null && !data.isLeave()) {
        cbCheck.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(view -> onLeaveClick(position, data, view));
      } else {
        // Clearing the listener matters because the row view may still hold one from a previous
        // bind.
        holder.itemView.setOnClickListener(null);
        cbCheck.setVisibility(View.GONE);
      }
    } else if (mode == StateStudentListActivity.Mode.DELETE) {
      // In delete mode every baby is selectable, whatever its status.
      cbCheck.setChecked(selectedBabies.contains(data));

      cbCheck.setVisibility(View.VISIBLE);
      holder.itemView.setOnClickListener(view -> onDeleteClick(position, data, view));
    } else if (mode == StateStudentListActivity.Mode.EDIT) {
      cbCheck.setChecked(selectedBabies.contains(data));
      // Edit mode is gated only by canEdit.
      if (data.canEdit()) {
        cbCheck.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(view -> onEditClick(position, data, view));
      } else {
        cbCheck.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
      }
    } else {
      // Any other mode, including a null one, hides the checkbox but still forwards clicks.
      cbCheck.setVisibility(View.GONE);
      holder.itemView.setOnClickListener(view -> onDefaultClick(position, data, view));
    }
  }

  /**
   * All four click handlers forward the bind-time position and baby, and do nothing when no
   * listener was given.
   */
  private void onLeaveClick(int position, IBaby data, View v) {
    if (listener != null) {
      listener.onItemClick(position, data);
    }
  }

  private void onDeleteClick(int position, IBaby data, View v) {
    if (listener != null) {
      listener.onItemClick(position, data);
    }
  }

  private void onEditClick(int position, IBaby data, View v) {
    if (listener != null) {
      listener.onItemClick(position, data);
    }
  }

  private void onDefaultClick(int position, IBaby data, View v) {
    if (listener != null) {
      listener.onItemClick(position, data);
    }
  }

  @Override
  protected void initSpanSizes(SparseIntArray sizes) {

    // Key 1 maps to the header layout and key 2 to the baby row layout.
    sizes.put(1, R.layout.item_state_student_header);
    sizes.put(2, R.layout.item_state_student);
  }

  @Override
  protected void bindItem(DataViewHolder holder, GroupBaby data, int position) {
    // Header rows bind the GroupBaby itself; other rows bind the baby it wraps in data.
    if (data.isGroup) {
      bindGroup(holder, data, position);
    } else {
      bindBaby(holder, data.data, position);
    }
  }
}
