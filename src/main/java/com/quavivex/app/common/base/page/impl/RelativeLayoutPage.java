/*
 * Abstract RelativeLayout base for pages that run initAttrs on construction.
 */
package com.quavivex.app.common.base.page.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavivex.app.common.base.view.ViewAttrInitializer;

public abstract class RelativeLayoutPage extends RelativeLayout implements ViewAttrInitializer {
    public RelativeLayoutPage(Context context) {
        // Sends null attributes on to the constructor below.
        this(context, null);
    }

    public RelativeLayoutPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs once the RelativeLayout constructor returns, before subclass fields are
        // initialized.
        initAttrs(context, attrs);
    }
}
