/*
 * Abstract FrameLayout base for pages that pass their context and attributes to initAttrs right
 * after the FrameLayout constructor returns.
 */
package com.quavivex.app.common.base.page.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivex.app.common.base.view.ViewAttrInitializer;

public abstract class FrameLayoutPage extends FrameLayout implements ViewAttrInitializer {
    public FrameLayoutPage(@NonNull Context context) {
        // Passes null attributes, so initAttrs must accept a null AttributeSet when the page is
        // built in code.
        this(context, null);
    }

    public FrameLayoutPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }
}
