/*
 * Shows a dialog that cannot be cancelled by the user, with a baby's photo, name and class name.
 * The constructor inflates the layout and keeps the view references. onCreate later fills those
 * views from the Baby passed in.
 */
package com.quavivex.app.bus.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.Baby;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class BabyDialog extends AlertDialog {

    private final Baby baby;

    private ImageView mHead;
    private TextView mBabyName;
    private TextView mBabyClass;

    public BabyDialog(@NonNull Context context, Baby baby) {
        super(context);
        this.baby = baby;
        // Inflated with no parent; setView below hands the whole tree to the dialog.
        View view = getLayoutInflater().inflate(R.layout.layout_baby_dialog, null, false);
        mHead = view.findViewById(R.id.iv_head);
        mBabyName = view.findViewById(R.id.tv_baby_name);
        mBabyClass = view.findViewById(R.id.tv_baby_class);
        setView(view);
        // With both flags off, back presses and outside taps do nothing, so the dialog must be
        // closed from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty head skips the load, leaving whatever image the layout gives iv_head.
        if (!TextUtils.isEmpty(baby.getHead())) {
            RequestCreator requestCreator = Picasso.get().load(baby.getHead());
            // The same default image shows while loading and if the load fails.
            requestCreator.error(R.mipmap.default_head);
            requestCreator.placeholder(R.mipmap.default_head);
            requestCreator.into(mHead);
        }
        mBabyName.setText(baby.getName());
        // getClazzBean() must not return null here, or onCreate throws.
        mBabyClass.setText(baby.getClazzBean().getName());
    }

}
