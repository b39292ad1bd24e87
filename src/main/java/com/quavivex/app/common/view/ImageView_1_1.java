/*
 * Image view that measures its height with the same spec as its width, so an exact width gives an
 * equal height.
 */
package com.quavivex.app.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

class ImageView_1_1 extends AppCompatImageView {

    public ImageView_1_1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView_1_1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a width spec of EXACTLY 300px, the height spec is also EXACTLY 300px, and the view
        // measures 300 by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
