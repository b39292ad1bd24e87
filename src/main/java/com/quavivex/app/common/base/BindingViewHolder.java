/*
 * Wraps a ViewBinding as a RecyclerView holder: the binding's root becomes itemView, and the
 * binding stays reachable through getBinding for typed view access.
 */
package com.quavivex.app.common.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding 版的 ViewHolder
 */
public class BindingViewHolder<Binding extends ViewBinding> extends RecyclerView.ViewHolder {
    protected Binding binding;

    public BindingViewHolder(Binding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public Binding getBinding() {
        return binding;
    }
}
