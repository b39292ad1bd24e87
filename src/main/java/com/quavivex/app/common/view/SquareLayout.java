/*
 * Linear layout that passes its width spec as the height spec too, so an exact width yields an
 * equal height.
 */
package com.quavivex.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class SquareLayout extends LinearLayout {


    public SquareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width of 400px, the height spec is exactly 400px as well, and the children
        // are measured against that same height limit.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
