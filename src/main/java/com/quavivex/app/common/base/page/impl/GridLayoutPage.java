/*
 * Abstract GridLayout base for pages that call initAttrs during construction.
 */
package com.quavivex.app.common.base.page.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.quavivex.app.common.base.view.ViewAttrInitializer;

public abstract class GridLayoutPage extends GridLayout implements ViewAttrInitializer {
    public GridLayoutPage(Context context) {
        // Code-built pages reach initAttrs with a null attribute set.
        this(context, null);
    }

    public GridLayoutPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Executes before any subclass field initializers, which would overwrite fields set here.
        initAttrs(context, attrs);
    }
}
