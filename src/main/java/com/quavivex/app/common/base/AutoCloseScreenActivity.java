/*
 * Records each user touch or key interaction as the app-wide last interaction time. When the
 * window carries its own brightness value, it also resets the screen brightness.
 */
package com.quavivex.app.common.base;

import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import app.toast.ScreenBrightnessUtils;

import com.quavivex.app.common.BaseApplication;
import com.quavivex.app.common.base.activity.DataBindingActivity;

/**
 * 不要超时亮屏
 */
public abstract class AutoCloseScreenActivity<Binding extends ViewBinding> extends DataBindingActivity<Binding> {
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        resetScreenTimeout();
    }

    public void resetScreenTimeout() {
        BaseApplication.lastInteractionTime = System.currentTimeMillis();
        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // A negative screenBrightness means the window follows the system setting, so a reset is
        // needed only when a value of zero or more is set.
        if (attributes.screenBrightness >= 0) {
            ScreenBrightnessUtils.resetScreenBrightness(this);
        }
    }
}
