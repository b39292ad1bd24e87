/*
 * Shows a flat list of card-swipe results and lets the user tick the usable ones. bindItem gives
 * each row one of three looks. An error card shows its card text and message and cannot be
 * selected. A student who is not a bus student shows a type label and cannot be selected. A bus
 * student gets a checkbox and a tap handler. toggleSelection adds or removes the CardBaby in the
 * caller's selectedBabies list in place and then calls the listener; no count limit applies here.
 */
package com.quavivex.app.bus.adapter;

import app.toast.CollectionUtils;
import app.toast.StringUtils;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.control.BusPickupManagerImpl;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;
import com.quavivex.lib.imageloader.ImageLoader;

import java.util.List;

public class ExceptionBabyAdapter extends SimpleAdapter<CardBaby> {
    private List<CardBaby> selectedBabies;
    private OnSelectionChangedListener listener;

    public ExceptionBabyAdapter(Context context, List<CardBaby> data, List<CardBaby> selectedBabies,
                                OnSelectionChangedListener listener) {
        super(context, data);
        this.selectedBabies = selectedBabies;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_exception_student;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, CardBaby t, int position) {
        ImageView headImg = holder.findView(R.id.iv_head);
        CheckBox cbCheck = holder.findView(R.id.cb_check);
        TextView tvAliasName = holder.findView(R.id.tv_alias);
        TextView tvError = holder.findView(R.id.tv_error);
        TextView typeName = holder.findView(R.id.tv_check_baby_type);
        TextView clazz = holder.findView(R.id.tv_class);
        TextView studentName = holder.findView(R.id.tv_name);
        TextView pathName = holder.findView(R.id.tv_path);
        // Without a head image, the alias text is shown over the default circle image.
        if (!StringUtils.isBlank(t.head)) {
            ImageLoader.load(context, t.head, headImg, ImageLoader.ScaleType.CIRCLE_INSIDE);
            tvAliasName.setVisibility(View.GONE);
        } else {
            headImg.setImageResource(R.drawable.circle_head);
            tvAliasName.setText(t.getAliasName());
            tvAliasName.setVisibility(View.VISIBLE);
        }
        if (selectedBabies.contains(t)) {
            cbCheck.setChecked(true);
        } else {
            cbCheck.setChecked(false);
        }
        // Error cards put the card value in the alias view and hide the name, class, type and
        // checkbox. Concatenating with an empty string turns a null message into the text null.
        if (t.isErrorCard()) {
            tvAliasName.setText(t.card);
            pathName.setText("");
            studentName.setVisibility(View.GONE);
            cbCheck.setVisibility(View.GONE);
            clazz.setVisibility(View.GONE);
            typeName.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(t.message + "");
            // A disabled view does not perform clicks, so error rows cannot be ticked.
            holder.itemView.setEnabled(false);
        } else {
            tvError.setVisibility(View.GONE);
            clazz.setVisibility(View.VISIBLE);
            studentName.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_name, t.getBabyName());
            holder.setText(R.id.tv_class, t.getGradeAndClassName());
            // Only the first path bound for the current direction, read from the
            // BusPickupManagerImpl singleton, is shown; an empty list shows the unbound-route
            // placeholder text instead.
            List<Path> paths = t.getDirectionPathList(BusPickupManagerImpl.getInstance().getDirection());
            if (CollectionUtils.isEmpty(paths)) {
                pathName.setText("未绑定线路");
            } else {
                pathName.setText(paths.get(0).name);
            }

            // Non-bus students return before any click handler is set, leaving the row disabled
            // and the checkbox hidden.
            if (!t.isBusBaby()) {
                holder.itemView.setEnabled(false);
                cbCheck.setVisibility(View.GONE);
                typeName.setVisibility(View.VISIBLE);
                return;
            }
            typeName.setVisibility(View.INVISIBLE);
            cbCheck.setVisibility(View.VISIBLE);
            // Re-enabling is needed because a row view bound earlier to an error or non-bus entry
            // may still be disabled.
            holder.itemView.setEnabled(true);
            holder.itemView.setOnClickListener(view -> toggleSelection(cbCheck, t, view));
        }
    }

    private void toggleSelection(CheckBox cbCheck, CardBaby t, View view) {
        cbCheck.setChecked(!cbCheck.isChecked());
        if (cbCheck.isChecked()) {
            selectedBabies.add(t);
        } else {
            selectedBabies.remove(t);
        }
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
