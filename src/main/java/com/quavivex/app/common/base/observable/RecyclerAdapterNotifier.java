/*
 * Forwards change events from a FixedObservableArrayList to a RecyclerView adapter, turning each
 * list callback into the matching adapter notification so that changes to the list drive what the
 * RecyclerView shows. The adapter is held weakly. Every callback first fetches it and does nothing
 * once it has been collected.
 */
package com.quavivex.app.common.base.observable;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class RecyclerAdapterNotifier<T> extends ObservableList.OnListChangedCallback<FixedObservableArrayList<T>> {

    /**
     * Weak, so registering this callback on a longer-lived list does not keep the adapter, and
     * through it its views, from being garbage collected.
     */
    private final WeakReference<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapter;

    public RecyclerAdapterNotifier(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = new WeakReference<>(adapter);
    }

    @Override
    public void onChanged(FixedObservableArrayList<T> tObservableList) {
        RecyclerView.Adapter<?> adapter = this.adapter.get();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeChanged(FixedObservableArrayList<T> tObservableList, int positionStart, int itemCount) {
        RecyclerView.Adapter<?> adapter = this.adapter.get();
        if (adapter != null) {
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeInserted(FixedObservableArrayList<T> tObservableList, int positionStart, int itemCount) {
        RecyclerView.Adapter<?> adapter = this.adapter.get();
        if (adapter != null) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeMoved(FixedObservableArrayList<T> tObservableList, int fromPosition, int toPosition, int itemCount) {
        RecyclerView.Adapter<?> adapter = this.adapter.get();
        if (adapter != null) {
            // The adapter API reports moves one item at a time, so a block move, such as three
            // items from position 0 to 5, falls back to a full refresh.
            if (itemCount == 1) {
                adapter.notifyItemMoved(fromPosition, toPosition);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemRangeRemoved(FixedObservableArrayList<T> tObservableList, int positionStart, int itemCount) {
        RecyclerView.Adapter<?> adapter = this.adapter.get();
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }
}
