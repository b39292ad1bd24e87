/*
 * Text view that reports itself as focused at all times, so TextView behavior that depends on
 * focus, such as marquee scrolling, acts as if it had focus.
 */
package com.quavivex.app.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class FocusTextView extends AppCompatTextView {
    public FocusTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
