/*
 * Holds a dialog width and height in pixels, truncating the given doubles toward zero.
 */
package com.quavivex.app.common.base;

public class PopupSize {
    public PopupSize(double width, double height) {
        this.width = (int) width;
        this.height = (int) height;
    }

    public int width;
    public int height;
}
