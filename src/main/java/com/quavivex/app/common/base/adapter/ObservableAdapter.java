/*
 * RecyclerView adapter over an observable list whose change callback is a notifier built around
 * this adapter. Subclasses create a ViewBinding for each view type and fill it for each item, and
 * the base wraps every binding in a BindingViewHolder. The callback is registered in the
 * constructor when a list is given, registered again when the adapter is attached to a
 * RecyclerView, and removed on detach. A null list gives an adapter with zero rows and no
 * callback.
 */
package com.quavivex.app.common.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavivex.app.common.base.BindingViewHolder;
import com.quavivex.app.common.base.observable.FixedObservableArrayList;
import com.quavivex.app.common.base.observable.RecyclerAdapterNotifier;

public abstract class ObservableAdapter<T> extends RecyclerView.Adapter<BindingViewHolder>{

    protected FixedObservableArrayList<T> items;
    protected final Context context;

    /**
     * The same notifier instance is used to add and to remove the callback, so the removal on
     * detach targets exactly the object that was registered.
     */
    private final RecyclerAdapterNotifier<T> listCallback
            = new RecyclerAdapterNotifier<T>(this);

    protected abstract ViewBinding createBinding(Context context, ViewGroup parent, int viewType);
    protected abstract void bindItem(BindingViewHolder holder, T data, int position);

    public ObservableAdapter(Context context, FixedObservableArrayList<T> items) {
        this.context = context;
        // With a null list, items stays null, and getItemCount reports zero, so onBindViewHolder
        // is never reached and items.get is not called on null.
        if (items != null) {
            this.items = items;
            items.addOnListChangedCallback(listCallback);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The binding is built with the parent RecyclerView's context, not the context stored from
        // the constructor.
        ViewBinding binding = createBinding(parent.getContext(), parent, viewType);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BindingViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BindingViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        //绑定数据
        if (items != null) {
            items.addOnListChangedCallback(listCallback);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        //解绑数据
        if (items != null) {
            items.removeOnListChangedCallback(listCallback);
        }
    }
}
