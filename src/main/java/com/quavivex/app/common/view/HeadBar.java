/*
 * Toolbar-style header that inflates its own layout with a back icon, a title and a clickable menu
 * title, and forwards clicks on the icon and on the menu title to optional listeners. Every
 * constructor runs initView, so the child views exist before any setter is called. Listeners may
 * be set or replaced at any time, and clicks made before one is set are ignored.
 */
package com.quavivex.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.quavivex.app.common.ColorIds;
import com.quavivex.app.common.LayoutIds;
import com.quavivex.app.common.ViewIds;

public class HeadBar extends FrameLayout {

    private ImageView backIcon;
    private TextView titleView;
    private TextView menuTitleView;
    private OnMenuClickListener menuClickListener;
    private OnBackClickListener backListener;

    public HeadBar(Context context) {
        super(context);
        initView();
    }

    public HeadBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeadBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setBackgroundResource(ColorIds.color_toolbar);
        // Inflating with this as the parent attaches the children, and the returned view is this
        // layout itself, so looking up ids on it or on this finds the same views.
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.layout_headbar, this);
        titleView = findViewById(ViewIds.txt_toolbar_title);
        menuTitleView = findViewById(ViewIds.txt_menu_title);
        backIcon = view.findViewById(ViewIds.img_toolbar_back);
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after construction still
                // receives clicks.
                if(backListener != null){
                    backListener.onBackClick(backIcon);
                }
            }
        });
        menuTitleView.setOnClickListener(v->{
            onMenuTitleClick(v);
        });
    }

    private void onMenuTitleClick(View v) {
        if(menuClickListener != null){
            // Passes the menu title view rather than the clicked view; here both are the same
            // view.
            menuClickListener.onMenuClick(menuTitleView);
        }
    }

    public void setBackListener(OnBackClickListener backListener) {
        this.backListener = backListener;
    }


    /**
     * Changes only the image; the click handling set in initView stays in place.
     */
    public void setBackNavIcon(@DrawableRes int drawableResId){
        backIcon.setImageResource(drawableResId);
    }

    public void setMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public void setMenuTitle(@StringRes int resId){
        menuTitleView.setText(resId);
    }
    public void setTitle(String title){
        titleView.setText(title);
    }
    public void setMenuTitle(String title){
        menuTitleView.setText(title);
    }
    public void setTitle(@StringRes int resId){
        titleView.setText(resId);
    }

    public interface OnMenuClickListener{
        void onMenuClick(TextView menuText);
    }
    public interface OnBackClickListener{
        void onBackClick(ImageView backIcon);
    }

}
