/*
 * Binds each swipe record from an observable list into one row showing card, sign time, name,
 * upload state, swipe type and upload time. The upload state text is coloured by its state code.
 * Long-pressing the name or the card copies that text to the clipboard and shows a toast. Tapping
 * the map link opens SwipeMapActivity with the record's position as a LatLng extra under
 * "arg_data"; the link appears only when both coordinates are positive.
 */
package com.quavivex.app.bus.func.records;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.binding.SwipeHistoryItemBinding;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.common.BaseApplication;
import com.quavivex.app.common.base.BindingViewHolder;
import com.quavivex.app.common.base.adapter.ObservableAdapter;
import com.quavivex.app.common.base.observable.FixedObservableArrayList;

/**
 * 刷卡记录
 */
public class SwipeHistoryAdapter extends ObservableAdapter<SwipeHistory> {

    public SwipeHistoryAdapter(@NonNull Context context, @NonNull FixedObservableArrayList<SwipeHistory> observableList) {
        super(context, observableList);
    }

    /**
     * 复制文字到剪贴板
     */
    private void copyToClipboard(Context context, String text) {
        // Null or empty text copies nothing and shows no toast, so a record with no name gives no
        // "copied" message.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is used when pasting.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showShort("复制成功");
    }

    /**
     * Returns true so the long press counts as handled and no normal click fires after it.
     */
    private boolean copyBabyName(SwipeHistory history, View view) {
        copyToClipboard(this.context, history.babyName);
        return true;
    }

    private boolean copyCardNumber(SwipeHistory history, View view) {
        copyToClipboard(this.context, history.card);
        return true;
    }

    @Override
    protected ViewBinding createBinding(Context context, ViewGroup parent, int viewType) {
        return SwipeHistoryItemBinding.inflate(LayoutInflater.from(context), parent, false);
    }

    @Override
    protected void bindItem(BindingViewHolder holder, SwipeHistory item, int position) {
        // The cast holds because createBinding inflates a SwipeHistoryItemBinding for every view
        // type.
        SwipeHistoryItemBinding binding = (SwipeHistoryItemBinding) holder.getBinding();

        binding.tvCard.setText(item.card);
        binding.tvTime.setText(item.getSignTimeString());
        // A null or empty name shows the placeholder "未知", but a long press still copies the empty
        // name, which copyToClipboard ignores.
        binding.tvName.setText(TextUtils.isEmpty(item.babyName) ? "未知" : item.babyName);
        binding.tvUploadState.setText(item.getUploadStateName());
        binding.tvUploadTime.setText("上传时间: " + item.getUploadSuccessTimeString());

        // 1：上传中 2：上传成功
        if (item.uploadState == 2) {
            // State 2 gets the success colour and 1 the in-progress colour; any other value, such
            // as 0 or an unknown code, gets the pending colour.
            binding.tvUploadState.setTextColor(context.getResources().getColor(R.color.color_font_upload_success));
        } else if (item.uploadState == 1) {
            binding.tvUploadState.setTextColor(context.getResources().getColor(R.color.color_font_upload_going));
        } else {
            binding.tvUploadState.setTextColor(context.getResources().getColor(R.color.color_font_upload_pending));
        }

        binding.tvSwipeType.setText(item.getSwipeTypeName());

        // A zero or negative latitude or longitude hides the map link, so a record at 0,0 and any
        // position south of the equator or west of Greenwich show no link.
        if (item.getLatitude() <= 0 || item.getLongitude() <= 0) {
            binding.tvSeeMap.setVisibility(View.GONE);
        } else {
            binding.tvSeeMap.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind because rows are recycled, and each row must act
        // on the item it now shows.
        binding.tvName.setOnLongClickListener((v) -> copyBabyName(item, v));
        binding.tvCard.setOnLongClickListener((v) -> copyCardNumber(item, v));
        binding.tvSeeMap.setOnClickListener((v) -> {
            // The map screen is started from the current top activity rather than the adapter's
            // context; with no top activity the tap does nothing.
            Activity activity = BaseApplication.getInstance().getTopActivity();
            if (activity == null) {
                return;
            }
            LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
            Intent intent = new Intent(activity, SwipeMapActivity.class);
            // SwipeMapActivity reads this LatLng back with getParcelableExtra under the same key.
            intent.putExtra("arg_data", latLng);
            activity.startActivity(intent);
        });
    }
}
