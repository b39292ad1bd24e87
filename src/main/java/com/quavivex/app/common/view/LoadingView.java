/*
 * Overlay that shows either an empty state with a message or a failure state whose click triggers
 * a retry callback, and hides itself entirely on success. All constructors reach initView, which
 * inflates the layout into this view, wires the failure click and starts in SUCCESS mode, so the
 * view begins hidden.
 */
package com.quavivex.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivex.app.common.LayoutIds;
import com.quavivex.app.common.ViewIds;

public class LoadingView extends FrameLayout {

    private View emptyView;
    private View failView;
    private TextView emptyMessageView;

    private RetryCallback callback;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.view_loading, this);
        emptyView = view.findViewById(ViewIds.lay_empty);
        failView = view.findViewById(ViewIds.lay_fail);
        emptyMessageView = view.findViewById(ViewIds.tv_empty);

        failView.setOnClickListener(v -> {
            onRetryClick(v);
        });
        setMode(Mode.SUCCESS);
    }

    private void onRetryClick(View v) {
        if (callback != null) {
            // Retry clicks are dropped while no callback is set.
            callback.onRetry();
        }
    }

    public void setCallback(RetryCallback callback) {
        this.callback = callback;
    }

    public void setEmptyMessage(String message) {
        emptyMessageView.setText(message);
    }

    /**
     * EMPTY and FAIL each set both children, so switching between them never leaves both visible.
     * SUCCESS, or a null mode, only hides this view and leaves the children as they were.
     */
    public void setMode(Mode mode) {
        if (mode == Mode.EMPTY) {
            setVisibility(VISIBLE);
            emptyView.setVisibility(VISIBLE);
            failView.setVisibility(GONE);
        } else if (mode == Mode.FAIL) {
            setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            failView.setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public interface RetryCallback {
        void onRetry();
    }

    public enum Mode {SUCCESS, FAIL, EMPTY}
}
