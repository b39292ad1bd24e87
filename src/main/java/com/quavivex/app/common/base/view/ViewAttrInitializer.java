/*
 * Contract for a view that reads its XML attributes from a possibly null attribute set.
 */
package com.quavivex.app.common.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public interface ViewAttrInitializer {
    void initAttrs(Context context, @Nullable AttributeSet attrs);
}
