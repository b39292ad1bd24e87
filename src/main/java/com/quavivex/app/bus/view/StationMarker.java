/*
 * Map-marker view made of an icon and a label. The constructor inflates the marker layout into
 * this frame and keeps its image and text views, and setMarker sets both at once, with the label
 * given as text or as a number.
 */
package com.quavivex.app.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivex.app.bus.R;

public class StationMarker extends FrameLayout {

    private ImageView ivMarker;
    private TextView tvMarker;

    public StationMarker(@NonNull Context context) {
        this(context, null);
    }

    public StationMarker(@NonNull Context context, @Nullable AttributeSet attrs) {
        // -1 is passed on as the default style attribute to FrameLayout.
        this(context, attrs, -1);
    }

    public StationMarker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInit();
    }

    private void onInit() {
        inflate(getContext(), R.layout.view_station_marker, this);
        ivMarker = findViewById(R.id.iv_marker);
        tvMarker = findViewById(R.id.tv_marker);
    }

    public void setMarker(@DrawableRes int resId, String name) {
        ivMarker.setImageResource(resId);
        tvMarker.setText(name);
    }

    public void setMarker(@DrawableRes int resId, int name) {
        ivMarker.setImageResource(resId);
        // String.valueOf keeps the int from being taken as a string resource id, so 3 shows as
        // "3".
        tvMarker.setText(String.valueOf(name));
    }
}
