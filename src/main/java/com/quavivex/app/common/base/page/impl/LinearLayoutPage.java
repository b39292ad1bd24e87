/*
 * Abstract LinearLayout base for pages that run initAttrs from both constructors.
 */
package com.quavivex.app.common.base.page.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quavivex.app.common.base.view.ViewAttrInitializer;

public abstract class LinearLayoutPage extends LinearLayout implements ViewAttrInitializer {
    public LinearLayoutPage(Context context) {
        // Delegates with null attributes, so there is one path into initAttrs.
        this(context, null);
    }

    public LinearLayoutPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Orientation and other LinearLayout settings come only from the attributes or from
        // initAttrs itself.
        initAttrs(context, attrs);
    }
}
