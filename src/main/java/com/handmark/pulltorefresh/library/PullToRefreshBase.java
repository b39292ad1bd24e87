package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.HeaderLoadingLayout;

/**
 * Wraps a scrolling view (the refreshable view) above a HeaderLoadingLayout. Dragging up at the
 * end of the content pulls the loading layout open; released beyond its content size, it stays
 * open in the refreshing state and the listener is told, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Pulled distance is the finger's travel divided by this.
     */
    static final float FRICTION = 2.0f;

    public enum Mode {
        DISABLED,
        PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends View> {
        /**
         * A pull from the start; this wrapper pulls from the end only.
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final HeaderLoadingLayout loadingLayout;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_END;
    private OnRefreshListener2<T> refreshListener;

    private boolean dragging;
    /**
     * Whether the pull has gone beyond the loading layout's content size; its state methods are
     * called on each change only.
     */
    private boolean releaseReady;
    private boolean refreshing;
    private float initialY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        TypedArray a = context.obtainStyledAttributes(attrs, PullToRefreshStyleables.PullToRefresh);
        loadingLayout = new HeaderLoadingLayout(context, a);
        a.recycle();
        addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * @return true when the refreshable view shows the end of its content
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    /**
     * Closes the loading layout after a refresh; does nothing when none is running.
     */
    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            loadingLayout.reset();
            loadingLayout.setHeight(0);
        }
    }

    private boolean canPull() {
        return mode != Mode.DISABLED && !refreshing && isReadyForPullEnd();
    }

    /**
     * Takes the gesture over from the refreshable view once it moves up beyond the touch slop at
     * the end of the content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && initialY - event.getY() > touchSlop && canPull()) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch, e.g. below a short list.
                initialY = event.getY();
                dragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && initialY - event.getY() > touchSlop && canPull()) {
                    dragging = true;
                }
                if (dragging) {
                    onPulled(pulledDistance(event));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                releaseReady = false;
                int distance = pulledDistance(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && distance >= loadingLayout.getContentSize()) {
                    refreshing = true;
                    loadingLayout.setHeight(loadingLayout.getContentSize());
                    loadingLayout.refreshing();
                    if (refreshListener != null) {
                        refreshListener.onPullUpToRefresh(this);
                    }
                } else {
                    loadingLayout.reset();
                    loadingLayout.setHeight(0);
                }
                return true;
            default:
                return dragging;
        }
    }

    private int pulledDistance(MotionEvent event) {
        return Math.max(0, Math.round((initialY - event.getY()) / FRICTION));
    }

    private void onPulled(int distance) {
        int contentSize = loadingLayout.getContentSize();
        loadingLayout.setHeight(distance);
        if (contentSize > 0) {
            loadingLayout.onPull((float) distance / contentSize);
        }
        boolean ready = distance >= contentSize;
        if (ready != releaseReady) {
            releaseReady = ready;
            if (ready) {
                loadingLayout.releaseToRefresh();
            } else {
                loadingLayout.pullToRefresh();
            }
        }
    }
}
