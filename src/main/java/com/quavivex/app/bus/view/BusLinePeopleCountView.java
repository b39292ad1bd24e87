/*
 * Compound view that shows a title above an optional subtitle, styled from XML attributes. The
 * constructor reads sizes, colours and texts from the styled attributes, with sizes defaulting to
 * 15 and 13 pixels and missing texts to empty, then inflates the layout and applies those values.
 * A blank subtitle hides the subtitle view. After construction only the title can change, through
 * setTitle overloads that take text or a number.
 */
package com.quavivex.app.bus.view;

import app.toast.StringUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavivex.app.bus.AppStyleable;
import com.quavivex.app.bus.R;

public class BusLinePeopleCountView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvSubTitle;

    private ColorStateList titleColor;
    private ColorStateList subTitleColor;

    private int titleSize;
    private int subTitleSize;

    private String titleText;
    private String subTitleText;

    public BusLinePeopleCountView(Context context) {
        this(context, null);
    }

    public BusLinePeopleCountView(Context context, @Nullable AttributeSet attrs) {
        // -1 is passed on as defStyleAttr to both the superclass and obtainStyledAttributes.
        this(context, attrs, -1);
    }

    public BusLinePeopleCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleable.BusLinePeopleCountView, defStyleAttr, 0);
        // The defaults are raw pixels, so 15 means 15 px, which matches the pixel unit used when
        // the size is applied.
        titleSize = typedArray.getDimensionPixelSize(R.styleable.BusLinePeopleCountView_titleSize, 15);
        subTitleSize = typedArray.getDimensionPixelSize(R.styleable.BusLinePeopleCountView_subTitleSize, 13);
        titleColor = typedArray.getColorStateList(R.styleable.BusLinePeopleCountView_titleColor);
        subTitleColor = typedArray.getColorStateList(R.styleable.BusLinePeopleCountView_subTitleColor);
        titleText = typedArray.getString(R.styleable.BusLinePeopleCountView_titleText);
        // Empty instead of null, so setText and the blank check always get a string.
        if (titleText == null) {
            titleText = "";
        }

        subTitleText = typedArray.getString(R.styleable.BusLinePeopleCountView_subTitleText);

        if (subTitleText == null) {
            subTitleText = "";
        }

        // Recycled before onInit; every value has already been copied into fields.
        typedArray.recycle();
        onInit();
    }

    private void onInit() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_view_bus_line_people_count, this);
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.tv_sub_title);

        // Visibility is decided only here; setTitle never touches the subtitle.
        if (StringUtils.isBlank(this.subTitleText)) {
            tvSubTitle.setVisibility(GONE);
        } else {
            tvSubTitle.setVisibility(VISIBLE);
        }

        tvTitle.setText(titleText);
        // Without the colour attribute the layout's colour stays.
        if (titleColor != null) {
            tvTitle.setTextColor(titleColor);
        }
        // The pixel unit stops the dimension read above from being scaled a second time.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tvSubTitle.setText(subTitleText);
        if (subTitleColor != null) {
            tvSubTitle.setTextColor(subTitleColor);
        }
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int title) {
        // Shown as decimal text, so 12 appears as "12"; passing the int straight to setText would
        // be read as a string resource id.
        tvTitle.setText(String.valueOf(title));
    }

    public void setTitle(long title) {
        tvTitle.setText(String.valueOf(title));
    }

}
