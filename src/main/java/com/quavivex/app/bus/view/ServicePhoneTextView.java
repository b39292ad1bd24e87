/*
 * Text view that draws its text underlined and, when tapped, dials the service phone number from
 * the app's string resources through IntentUtils. The constructor sets the paint flags and the
 * click listener.
 */
package com.quavivex.app.bus.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.utils.IntentUtils;

public class ServicePhoneTextView extends AppCompatTextView {

    public ServicePhoneTextView(@NonNull Context context) {
        this(context, null);
    }

    public ServicePhoneTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void onServiceClick(Context context, View view) {
        final String phone = context.getString(R.string.service_phone);
        call(phone);
    }

    private void call(String phone) {
        IntentUtils.call(getContext(), phone);
    }

    private void init(Context context) {
        TextPaint tp = getPaint();
        // The flags are ORed in, so the paint's existing flags are kept.
        tp.setFlags(tp.getFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Captures the constructor's context; the number is read from resources again on each
        // click.
        setOnClickListener(view -> onServiceClick(context, view));
    }
}
