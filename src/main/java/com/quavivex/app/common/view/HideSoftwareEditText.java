/*
 * Edit text that can take focus through key navigation but not through touch, and does not respond
 * to long presses. On each touch it hides the soft keyboard, requests focus and then passes the
 * event on.
 */
package com.quavivex.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class HideSoftwareEditText extends AppCompatEditText {

    public HideSoftwareEditText(Context context) {
        super(context);
        initEditText();
    }

    public HideSoftwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    public HideSoftwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText();
    }

    private void initEditText() {
        //设置可获得焦点
        setFocusable(true);
        //触摸模式下不可获取焦点
        setFocusableInTouchMode(false);
        //输入框长按无法编辑
        setLongClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard using this view's window token, so it acts on the window showing the
        // field; a null manager skips hiding, and the touch is still handled.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        requestFocus();
        return super.onTouchEvent(event);
    }

}
