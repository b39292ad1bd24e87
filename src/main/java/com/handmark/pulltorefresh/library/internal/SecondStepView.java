/*
 * Shows the second step of the refresh animation as a background drawable, measured against the
 * same ic_refresh_person1 bitmap as FirstStepView, so under wrap_content both steps take the same
 * size. The bitmap is decoded only for measuring and is not drawn.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshDrawables;

public class SecondStepView extends View {

    private Bitmap personBitmap;

    public SecondStepView(Context context) {
        this(context,null);
    }

    public SecondStepView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SecondStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadResources();
    }

    private int measureWidth(int widthMeasureSpec) {
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int specModel = View.MeasureSpec.getMode(widthMeasureSpec);
        int result = specSize;
        // Same rule as FirstStepView: EXACTLY keeps the spec size, AT_MOST takes the smaller of
        // spec and bitmap, and UNSPECIFIED takes the bitmap size.
        if (View.MeasureSpec.EXACTLY != specModel) {
            result = personBitmap.getWidth();
            if (View.MeasureSpec.AT_MOST == specModel) {
                result = Math.min(specSize, result);
            }
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int specModel = View.MeasureSpec.getMode(heightMeasureSpec);
        int result = specSize;
        if (View.MeasureSpec.EXACTLY != specModel) {
            result = personBitmap.getHeight();
            if (View.MeasureSpec.AT_MOST == specModel) {
                result = Math.min(specSize, result);
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * 加载用于测量尺寸的图片，并设置背景动画
     */
    private void loadResources() {
        personBitmap = BitmapFactory.decodeResource(getResources(),
                PullToRefreshDrawables.ic_refresh_person1);
        // Sets the animation drawable as background; nothing in this class starts it.
        setBackgroundResource(PullToRefreshDrawables.second_step_animation);
    }

}
