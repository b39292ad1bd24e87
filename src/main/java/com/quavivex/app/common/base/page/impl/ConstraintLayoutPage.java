/*
 * Abstract ConstraintLayout base for pages whose constructors hand the context and inflation
 * attributes to the subclass's initAttrs hook.
 */
package com.quavivex.app.common.base.page.impl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavivex.app.common.base.view.ViewAttrInitializer;

public abstract class ConstraintLayoutPage extends ConstraintLayout implements ViewAttrInitializer {
    public ConstraintLayoutPage(@NonNull Context context) {
        this(context, null);
    }

    public ConstraintLayoutPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs before the subclass constructor body, so subclass field initializers have not run
        // yet when initAttrs executes.
        initAttrs(context, attrs);
    }
}
