/*
 * Abstract GridLayout block whose content comes from a data binding layout. initAttributes
 * inflates the layout named by getContentLayoutId into this view, keeps the binding, then passes
 * it to initBinding. attachController relies on that binding already existing.
 */
package com.quavivex.app.common.base.block.impl.databinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.quavivex.app.common.base.block.impl.GridLayoutBlock;
import com.quavivex.app.common.base.controller.impl.BlockController;

/**
 * 带数据绑定的块使用网格布局作为布局
 */
public abstract class GridLayoutDataBindingBlock<Controller extends BlockController,
        Binding extends ViewDataBinding> extends GridLayoutBlock<Controller> {

    /**
     * Null until initAttributes runs, so attachController must not be called before it.
     */
    protected Binding binding;

    public GridLayoutDataBindingBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void inflateBinding(){
        // With this view as parent and attach set to true, the inflated views become children of
        // this block.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),getContentLayoutId(),this,true);
    }

    @Override
    protected void initAttributes(Context context, @Nullable AttributeSet attrs) {
        inflateBinding();
        // Runs only after the binding is stored, so subclasses always get the inflated instance
        // here.
        initBinding(context,attrs,binding);
    }

    protected abstract void initBinding(Context context, @Nullable AttributeSet attrs, Binding binding);

    @LayoutRes
    protected abstract int getContentLayoutId();

    @Override
    public void attachController(@NonNull ViewModelStoreOwner viewModelStoreProvider, @NonNull LifecycleOwner lifecycleOwner) {
        super.attachController(viewModelStoreProvider, lifecycleOwner);
        // Lets LiveData used in the layout's expressions update only while the owner is active.
        binding.setLifecycleOwner(lifecycleOwner);
    }

}
