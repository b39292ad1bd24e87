/*
 * Sets a view's background through View.setBackground; passing null removes it.
 */
package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public class BackgroundUtils {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
