/*
 * Shows a flat list of Baby entities, each with its name and a round avatar. Each row click is
 * passed, with the bind-time position, to an optional listener. Every row uses the same layout.
 */
package com.quavivex.app.bus.adapter;

import app.toast.StringUtils;

import android.content.Context;
import android.view.View;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;
import com.quavivex.lib.imageloader.ImageLoader;

import java.util.List;

public class WaitBabyAdapter extends SimpleAdapter<Baby> {

  private OnWaitBabyClickListener listener;

  public WaitBabyAdapter(Context context, List<Baby> datas, OnWaitBabyClickListener listener) {
    super(context, datas);
    this.listener = listener;
  }

  /**
   * No-op when no listener was supplied.
   */
  private void onBabyClick(int position, Baby baby, View v) {
    if (listener != null) {
      listener.onItemClick(position, baby);
    }
  }

  @Override protected void bindItem(CommonViewHolder holder, Baby data, int position) {

    holder.setText2(R.id.tv_baby_name, data.name);
    // Only a non-blank head URL is loaded. With a blank one Glide shows the default head (no
    // model) and drops the row's request for the baby bound to it before.
    if (!StringUtils.isBlank(data.head)) {
      ImageLoader.load(context, data.head, holder.findView(R.id.iv_head),
          ImageLoader.ScaleType.CIRCLE_INSIDE);
    } else {
      // Passing a null URL together with the placeholder drawable makes the loader show the
      // placeholder.
      ImageLoader.loadImage(context, null, holder.findView(R.id.iv_head),
          R.drawable.pic_circle_head, ImageLoader.ScaleType.CIRCLE_INSIDE);
    }

    // The position is fixed at bind time.
    holder.itemView.setOnClickListener(view -> onBabyClick(position, data, view));
  }

  public interface OnWaitBabyClickListener {
    void onItemClick(int position, Baby baby);
  }

  /**
   * A single layout covers every row.
   */
  @Override protected int getLayoutId() {
    return R.layout.item_wait_baby;
  }
}
