/*
 * Runs subclass hooks in lifecycle order: parseArguments in onCreate when arguments exist,
 * initViews on the freshly inflated layout in onCreateView, initData in onActivityCreated, and
 * window sizing in onStart. The size comes from getDialogSize, which receives the screen size;
 * when it returns null, the window wraps its content.
 */
package com.quavivex.app.common.base;

import app.toast.DisplayUtils;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getLayoutId();

    /**
     * Override this to give a fixed size. PopupSize truncates, so new PopupSize(960.6, 540.2) sets
     * 960 by 540 pixels.
     */
    protected PopupSize getDialogSize(Point screenSize) {
        return null;
    }

    protected abstract void initViews(View rootView);

    protected abstract void parseArguments(Bundle args);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown as an embedded view rather than as a
        // dialog, so the window tweaks are skipped then.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Outside touches cancel the dialog only if the subclass overrides
            // isCancelableOnOutsideTouch; the default is false.
            getDialog().setCanceledOnTouchOutside(isCancelableOnOutsideTouch());
        }
        // Inflated against the container for its layout parameters but not attached; the fragment
        // framework attaches the returned view.
        View root = inflater.inflate(getLayoutId(), container, false);
        initViews(root);
        return root;
    }

    protected boolean isCancelableOnOutsideTouch() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parseArguments(getArguments());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyDialogSize();
    }

    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Called from onStart, when the dialog window exists. The layout params are read, changed and
     * set back because editing the returned object alone does not update the window.
     */
    private void applyDialogSize() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Point screenSize = DisplayUtils.getScreenSize();
        PopupSize size = getDialogSize(screenSize);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        if (size != null) {
            params.width = size.width;
            params.height = size.height;
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getDialog().getWindow().setAttributes(params);
    }
}
