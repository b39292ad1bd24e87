/*
 * Inflates a ViewBinding and sets it as the content view inside BaseActivity.onCreate, before
 * initView, so subclasses can use binding in initView and initData.
 */
package com.quavivex.app.common.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public abstract class DataBindingActivity<Binding extends ViewBinding> extends BaseActivity {
    protected Binding binding;

    protected abstract Binding inflateBinding();

    public abstract Toolbar getToolbar();

    @Override
    protected void setupContentView(@Nullable Bundle savedInstanceState) {
        super.setupContentView(savedInstanceState);
        binding = inflateBinding();
        setContentView(binding.getRoot());
        // Assigned here so that BaseActivity configures the toolbar after onPreInit; a null
        // toolbar skips that setup.
        toolbar = getToolbar();
    }
}
