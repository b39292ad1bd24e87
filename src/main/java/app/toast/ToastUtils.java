/*
 * Shows one toast at a time and styles it from static text color, text size and background
 * settings. Every show method ends in showWithDuration, which posts to a main-looper handler.
 * There the previous toast is cancelled and a new one is built from AppContext's application,
 * styled, centered and shown. Loading this class requires AppContext.init to have run.
 */
package app.toast;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.core.widget.TextViewCompat;

public final class ToastUtils {

    /**
     * Bound to the main looper, so show calls from any thread build and show the toast on the UI
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    /**
     * Does nothing when no toast exists. Clearing the field also makes applyBackground return
     * early.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Sentinel for "not set". A caller who passes exactly this ARGB value gets the default
     * styling.
     */
    private static final int NULLCOLOR = 0xFEFFFFFF;

    private static int backgroundColor = NULLCOLOR;
    /**
     * -1 means no resource. When a resource is set, applyBackground checks it first, so it
     * overrides backgroundColor.
     */
    private static int backgroundResId = -1;
    private static int textColor = NULLCOLOR;
    /**
     * Pixels; -1 keeps the size from the text appearance.
     */
    private static int textSize = -1;

    static {
        // fails early if AppContext has not been initialized
        float density = AppContext.getApplication().getResources().getDisplayMetrics().density;
    }

    public static void setBackgroundColor(@ColorInt int backgroundColor) {
        ToastUtils.backgroundColor = backgroundColor;
    }

    /**
     * Applies a background resource if one is set, otherwise tints with backgroundColor. With
     * neither set, the system look is left unchanged.
     */
    private static void applyBackground(final TextView textView) {
        if (toast == null) return;

        View tnView = toast.getView();

        //修改系统默认的toast样式
        if (backgroundResId != -1) {
            tnView.setBackgroundResource(backgroundResId);
            textView.setBackgroundColor(Color.TRANSPARENT);
        } else if (backgroundColor != NULLCOLOR) {
            Drawable tnDrawable = tnView.getBackground();
            Drawable msgDrawable = textView.getBackground();
            // When both the frame and the message have drawables, only the frame is tinted and the
            // message is made transparent, so one colored shape shows. SRC_IN keeps the drawable's
            // alpha shape but replaces its color.
            if (tnDrawable != null && msgDrawable != null) {
                tnDrawable.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
                textView.setBackgroundColor(Color.TRANSPARENT);
            } else if (tnDrawable != null) {
                tnDrawable.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
            } else if (msgDrawable != null) {
                msgDrawable.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
            } else {
                // With no drawable to tint, the frame gets a flat color instead.
                tnView.setBackgroundColor(backgroundColor);
            }
        }
    }

    public static void setTextColor(@ColorInt int textColor) {
        ToastUtils.textColor = textColor;
    }

    /**
     * Applied as raw pixels (COMPLEX_UNIT_PX), so 36 gives 36 px on every screen density.
     */
    public static void setTextSize(int textSize) {
        ToastUtils.textSize = textSize;
    }

    public static void showResShort(@StringRes int resId) {
        showResWithDuration(resId, Toast.LENGTH_SHORT);
    }

    public static void showResWithDuration(@StringRes int resId, int duration) {
        // Calling toString on the resource text drops any styled spans.
        CharSequence text = AppContext.getApplication().getResources().getText(resId);
        showWithDuration(text.toString(), duration);
    }

    public static void showShort(final CharSequence text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(final CharSequence text, final int duration) {
        handler.post(() -> {
            // Cancels first, so a new message replaces the showing toast instead of queuing behind
            // it.
            cancel();
            toast = Toast.makeText(AppContext.getApplication(), text, duration);

            TextView tvMessage = toast.getView().findViewById(android.R.id.message);

            // The base appearance is reset first, so the custom color and size set afterwards
            // override it.
            TextViewCompat.setTextAppearance(tvMessage, android.R.style.TextAppearance);
            if (textColor != NULLCOLOR)
                tvMessage.setTextColor(textColor);
            if (textSize != -1)
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            toast.setGravity(Gravity.CENTER, 0, 0);

            applyBackground(tvMessage);

            toast.show();
        });
    }

    /**
     * A null longFlag throws NullPointerException when it is unboxed.
     */
    public static void showWithFlag(final CharSequence text, Boolean longFlag) {
        if (longFlag) {
            showWithDuration(text, Toast.LENGTH_LONG);
        } else {
            showShort(text);
        }
    }

    public static void showLong(final CharSequence text) {
        showWithDuration(text, Toast.LENGTH_LONG);
    }

}
