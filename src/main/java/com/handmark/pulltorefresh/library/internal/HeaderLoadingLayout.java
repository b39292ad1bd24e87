/*
 * Builds the pull-to-refresh header: it inflates a layout into itself, finds the title, subtitle,
 * arrow and spinner inside an inner frame, and applies optional background and text colours from
 * the caller's TypedArray. A driver moves it between states through pullToRefresh,
 * releaseToRefresh, refreshing and reset, which swap the title label, rotate or hide the arrow and
 * show or hide the spinner. The arrow's state is whichever rotation was last started on it.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingStateLayout;
import com.handmark.pulltorefresh.library.PullToRefreshIds;
import com.handmark.pulltorefresh.library.PullToRefreshLayouts;
import com.handmark.pulltorefresh.library.PullToRefreshStrings;
import com.handmark.pulltorefresh.library.PullToRefreshStyleables;

public class HeaderLoadingLayout extends FrameLayout implements LoadingStateLayout {

    /**
     * Shared by both arrow rotations so each turns at constant speed.
     */
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private FrameLayout contentLayout;

    /**
     * Each rotation pivots on the arrow's centre, lasts 200 ms and keeps its end angle, so the
     * arrow stays where the last animation left it until the animation is cleared.
     */
    private final Animation rotateDownAnimation;
    private final Animation rotateUpAnimation;

    private final TextView titleView, subTitleView;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    private CharSequence pullDownLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public HeaderLoadingLayout(Context context, final TypedArray attrs) {
        super(context);

        //向上的箭头动画(<180度)
        rotateUpAnimation = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateUpAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        rotateUpAnimation.setDuration(200L);
        rotateUpAnimation.setFillAfter(true);
        //向下的箭头动画(>=180度)
        rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDownAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        rotateDownAnimation.setDuration(200L);
        rotateDownAnimation.setFillAfter(true);

        // Attaching the inflated views to this frame is what lets the following findViewById calls
        // find them.
        LayoutInflater.from(context).inflate(PullToRefreshLayouts.pull_to_refresh_header, this, true);
        //下拉刷新客制化，可将下拉头全部内容放到这里
        contentLayout = findViewById(PullToRefreshIds.fl_inner);
        titleView = this.contentLayout.findViewById(PullToRefreshIds.tvTitle);
        subTitleView = this.contentLayout.findViewById(PullToRefreshIds.tvSubtitle);
        progressBar = this.contentLayout.findViewById(PullToRefreshIds.progressBar);
        arrowImage = this.contentLayout.findViewById(PullToRefreshIds.arrow);
        progressBar.setVisibility(View.INVISIBLE);

        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        // Gravity set on the existing params before the first layout keeps the content at the
        // bottom when setHeight makes the header taller than its content; the cast requires the
        // frame's parent to hand out FrameLayout params.
        lp.gravity = Gravity.BOTTOM;

        //初始化设置提示内容
        pullDownLabel = context.getString(PullToRefreshStrings.pull_down_refresh);
        refreshingLabel = context.getString(PullToRefreshStrings.refresh_going);
        releaseLabel = context.getString(PullToRefreshStrings.release_refresh);

        final Drawable background;
        if (attrs.hasValue(PullToRefreshStyleables.PullToRefresh_ptrHeaderBackground)) {
            background = attrs.getDrawable(PullToRefreshStyleables.PullToRefresh_ptrHeaderBackground);
            if (null != background) { //手动设置
                BackgroundUtils.setBackground(this, background);
            }
        }
        if (attrs.hasValue(PullToRefreshStyleables.PullToRefresh_ptrHeaderTextColor)) {
            ColorStateList textColor = attrs.getColorStateList(PullToRefreshStyleables.PullToRefresh_ptrHeaderTextColor);
            if (null != textColor) { //手动设置
                setTextColor(textColor);
            }
        }
        // Applied after the shared text colour, so a subtext colour overrides it for the subtitle
        // alone.
        if (attrs.hasValue(PullToRefreshStyleables.PullToRefresh_ptrHeaderSubTextColor)) {
            ColorStateList subTextColor = attrs.getColorStateList(PullToRefreshStyleables.PullToRefresh_ptrHeaderSubTextColor);
            if (null != subTextColor) {
                setSubTextColor(subTextColor);
            }
        }
        // reset is final, so a subclass cannot change what runs here before the subclass
        // constructor has run.
        reset();
    }

    private void setSubTextColor(ColorStateList color) {
        if (null != subTitleView) {
            subTitleView.setTextColor(color);
        }
    }

    private void setTextColor(ColorStateList color) {
        if (null != titleView) {
            titleView.setTextColor(color);
        }
        if (null != subTitleView) {
            subTitleView.setTextColor(color);
        }
    }


    public void pullToRefresh() {
        // Reverses the arrow only if the up rotation is the one attached, so repeated calls while
        // pulling do not restart the down turn, and after reset, with no animation attached, the
        // arrow is left as it is.
        if (rotateUpAnimation == arrowImage.getAnimation()) {
            arrowImage.startAnimation(rotateDownAnimation);
        }
        titleView.setText(pullDownLabel);
    }

    public void refreshing() {
        // Clearing drops the kept rotation before the arrow is hidden.
        arrowImage.clearAnimation();
        titleView.setText(refreshingLabel);
        progressBar.setVisibility(View.VISIBLE);
        arrowImage.setVisibility(View.INVISIBLE);
    }

    public void releaseToRefresh() {
        // Restarts the up turn on every call, unlike pullToRefresh, which checks first.
        arrowImage.startAnimation(rotateUpAnimation);
        titleView.setText(releaseLabel);
    }

    public void onPull(float scaleOfLayout) {
    }

    public final void reset() {
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setText(pullDownLabel);
    }

    public final int getContentSize() {
        // Height of the inner frame, not of the header that setHeight may have stretched; it is 0
        // before the first layout pass.
        return contentLayout.getHeight();
    }

    public final void setHeight(int height) {
        // getLayoutParams is null until the header has a parent, so the size setters work only
        // after it has been added.
        getLayoutParams().height = height;
        requestLayout();
    }

    public final void setWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    public void setPullDownLabel(CharSequence pullLabel) {
        // Only stored; the title changes on the next state call that uses this label.
        pullDownLabel = pullLabel;
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
