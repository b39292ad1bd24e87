/*
 * Abstract RecyclerView base for pages that run initAttrs while being constructed.
 */
package com.quavivex.app.common.base.page.impl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.common.base.view.ViewAttrInitializer;

public abstract class RecyclerViewPage extends RecyclerView implements ViewAttrInitializer {
    public RecyclerViewPage(@NonNull Context context) {
        // Routes through the two-argument constructor with null attributes.
        this(context, null);
    }

    public RecyclerViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // No layout manager or adapter is set here; initAttrs is the first subclass code to run,
        // before subclass field initializers.
        initAttrs(context, attrs);
    }
}
