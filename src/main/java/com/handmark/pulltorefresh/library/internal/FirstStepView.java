/*
 * Draws the first step of the refresh animation: a person bitmap stretched to fill the view and a
 * smaller package bitmap at the middle of the right edge, both grown from nothing and faded in
 * together as setCurrentProgress moves from 0 toward 1. Bitmaps are decoded once in the
 * constructor, measurement uses a third bitmap's natural size, and onSizeChanged builds the scaled
 * copies that onDraw paints, so the view must have been sized before it draws.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshDrawables;

public class FirstStepView extends View {

    //本类内需要画的2个图片
    private Bitmap packageBitmap;
    private Bitmap personBitmap;
    //用于测量控件尺寸的图片
    private Bitmap refreshPersonBitmap;
    private int viewWidth;
    private int viewHeight;
    /**
     * Scale factor for both bitmaps, also mapped to alpha; it starts at 0, so nothing is visible
     * until setCurrentProgress is called.
     */
    private float currentProgress;

    /**缩放过的图片
     *
     */
    private Bitmap scaledPersonBitmap;
    private Bitmap scaledPackageBitmap;

    private Paint paint;
    private int alpha;

    public FirstStepView(Context context) {
        this(context,null);
    }

    public FirstStepView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FirstStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
    }

    /**
     * 根据给定的参数，计算view控件应有的宽度
     */
    private int measureWidth(int widthMeasureSpec) {
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int specModel = View.MeasureSpec.getMode(widthMeasureSpec);
        int result = specSize;
        // EXACTLY keeps the parent's size; otherwise the bitmap's natural width is used, capped by
        // the spec under AT_MOST. For a 120 px bitmap, AT_MOST 100 gives 100 and UNSPECIFIED gives
        // 120.
        if (View.MeasureSpec.EXACTLY != specModel) {
            result = refreshPersonBitmap.getWidth();
            //如果不够大，或是想要多大就多大(如设置了wrap_content)
            if (View.MeasureSpec.AT_MOST == specModel) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * 根据给定的参数，计算view控件应有的高度
     */
    private int measureHeight(int heightMeasureSpec) {
        int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int specModel = View.MeasureSpec.getMode(heightMeasureSpec);
        int result = specSize;
        if (View.MeasureSpec.EXACTLY != specModel) {
            result = refreshPersonBitmap.getHeight();
            if (View.MeasureSpec.AT_MOST == specModel) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    void loadBitmaps() {
        packageBitmap = BitmapFactory.decodeResource(getResources(),
                PullToRefreshDrawables.ic_package);
        personBitmap = BitmapFactory.decodeResource(getResources(),
                PullToRefreshDrawables.ic_person);
        refreshPersonBitmap = BitmapFactory.decodeResource(getResources(),
                PullToRefreshDrawables.ic_refresh_person1);

        paint = new Paint();
        paint.setAlpha(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画包裹
        canvas.save();
        // Scales about the package's own centre, so it grows in place; both pivot coordinates use
        // integer division.
        canvas.scale(currentProgress, currentProgress, viewWidth - scaledPackageBitmap.getWidth() / 2, viewHeight / 2);
        paint.setAlpha(alpha);
        // For a 300x150 view the package is 100x30 and its top-left corner lands at (200, 60):
        // against the right edge and centred vertically.
        canvas.drawBitmap(scaledPackageBitmap, viewWidth - scaledPackageBitmap.getWidth(), viewHeight / 2 - scaledPackageBitmap.getHeight() / 2, paint);
        canvas.restore();

        //画人
        canvas.save();
        //以最左边为坐标轴原点进行缩放
        canvas.scale(currentProgress, currentProgress, 0, viewHeight / 2);
        paint.setAlpha(alpha);
        // Drawn after the package, so where the two overlap the person is painted on top.
        canvas.drawBitmap(scaledPersonBitmap, 0, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        //缩放
        scaledPersonBitmap = Bitmap.createScaledBitmap(personBitmap, w, h, true);
        // The package takes a third of the scaled person's width and a fifth of its height, e.g.
        // 100x30 for a 300x150 view; a view narrower than 3 px or shorter than 5 px gives a zero
        // size, which Bitmap.createScaledBitmap rejects with IllegalArgumentException.
        scaledPackageBitmap = Bitmap.createScaledBitmap(packageBitmap, scaledPersonBitmap.getWidth() / 3, scaledPersonBitmap.getHeight() / 5, true);
    }

    /**
     * 设置当前进度，并据此更新缩放比例和透明度后重绘
     */
    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        // Alpha follows progress linearly: 0.5 gives (int) 127.5 = 127, and 1 gives 255.
        alpha = (int) (255 * currentProgress);
        invalidate();
    }
}
