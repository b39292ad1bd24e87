/*
 * Adapter for grid and staggered layouts in which each item chooses its own view type, width in
 * columns and full-row flag through SpanItem. A SparseIntArray, filled once by the subclass, maps
 * each view type to the layout resource inflated for it. Binding stores the item on its
 * DataViewHolder so that, under a staggered grid, attaching the row can mark it full span. Under a
 * GridLayoutManager, attaching the adapter installs a span lookup that reads the same items.
 */
package com.quavivex.app.common.base.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class SpanAdapter<T extends SpanItem> extends RecyclerView.Adapter<DataViewHolder<T>> {

    protected final List<T> items;
    protected final Context context;
    /**
     * Despite its name, each value is used as a layout resource id keyed by view type. Any type
     * that getItemViewType can return needs an entry, because SparseIntArray.get returns 0 for a
     * missing key.
     */
    private SparseIntArray spanSizes = new SparseIntArray();

    public SpanAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
        // This runs inside the superclass constructor, so a subclass override cannot yet see its
        // own fields, which are still unassigned.
        initSpanSizes(spanSizes);
    }

    protected abstract void initSpanSizes(SparseIntArray sizes);
    protected abstract void bindItem(DataViewHolder holder, T data, int position);

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder<T> holder, int position) {
        T data = items.get(position);
        // The item is stored before bindItem runs, so onViewAttachedToWindow can read it later
        // from the holder.
        holder.setData(data);
        bindItem(holder, data, position);
    }

    @NonNull
    @Override
    public DataViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(spanSizes.get(viewType), parent, false);
        return new DataViewHolder(context, view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull DataViewHolder<T> holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) params;
            T data = holder.getData();
            // A holder that has not been bound yet has no item, and its span setting is left
            // unchanged.
            if (data == null) {
                return;
            }

             p.setFullSpan(data.isFullSpanType());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only when the layout manager is already set at attach time. A
        // null manager fails the instanceof check, and no lookup is set.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    SpanItem item = items.get(position);
                    // Full-span items take the whole row regardless of their own span count.
                    if (item.isFullSpanType()) {
                        return gridLayoutManager.getSpanCount();
                    }
                    int spanCount = item.getSpanCount();
                    // The width is capped at the grid's column count: with 3 columns, an item
                    // asking for 5 gets 3 and an item asking for 2 gets 2.
                    return spanCount > gridLayoutManager.getSpanCount() ? gridLayoutManager.getSpanCount() : spanCount;
                }
            });
        }
    }
}
