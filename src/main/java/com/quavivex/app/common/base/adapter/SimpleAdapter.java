/*
 * Minimal RecyclerView adapter over a plain list in which every row inflates the one layout from
 * getLayoutId into a CommonViewHolder and subclasses fill it in bindItem. The list is held by
 * reference, so later changes to it appear only after the caller notifies the adapter.
 */
package com.quavivex.app.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.common.base.CommonViewHolder;

import java.util.List;

public abstract class SimpleAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected List<T> items;
    protected final Context context;

    public SimpleAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }


    protected abstract void bindItem(CommonViewHolder holder, T data, int position);

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the inflated root take layout params from
        // the RecyclerView, while the RecyclerView still adds the view itself.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new CommonViewHolder(context, view);
    }

    @LayoutRes protected abstract int getLayoutId();

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }
}
