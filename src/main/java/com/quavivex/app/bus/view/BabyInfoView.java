/*
 * Shows a child's avatar, and for a Baby also the name, with an entry animation, then hides itself
 * after a pause. Each bindData overload cancels any running animation, drops a pending exit, makes
 * the view visible, loads the head image or a default, retargets the two inflated animators and
 * starts the entry set. When the entry set ends, its listener posts the exit 5 seconds later; when
 * the exit set ends, the view is set to GONE. The CardBaby form animates the whole view and leaves
 * the name unchanged, while the Baby form animates only the avatar.
 */
package com.quavivex.app.bus.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.lib.imageloader.ImageLoader;

/**
 * 宝贝信息自定义view
 */

public class BabyInfoView extends LinearLayout {
    /**
     * Bound to the looper of the thread that builds the view, so the delayed exit runs there.
     */
    private Handler mHandler = new Handler();
    private ImageView ivBabyHead;
    private TextView tvBabyName;
    /**
     * Both sets are reused on every bind instead of being created again.
     */
    private AnimatorSet mEntryAnimatorSet = new AnimatorSet();
    private AnimatorSet mExitAnimatorSet = new AnimatorSet();
    private Animator entryAnimator;
    private Animator exitAnimator;

    public BabyInfoView(@NonNull Context context) {
        this(context, null);
    }

    public BabyInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initAnimation();

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_view_baby_info, this);
        ivBabyHead = findViewById(R.id.iv_baby_swipe);
        tvBabyName = findViewById(R.id.tv_baby_name);
    }

    private void initAnimation() {
        entryAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.show_swipe_baby_entry);
        exitAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.show_swipe_baby_exit);

        // Set durations apply to every child animation, overriding the durations in the animator
        // resources: 500 ms for entry and 300 ms for exit.
        mEntryAnimatorSet.setDuration(500);
        mExitAnimatorSet.setDuration(300);
        mExitAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mEntryAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Total display: 500 ms entry, then a 5000 ms pause before the 300 ms exit starts.
                mHandler.postDelayed(delayExitRunnable, 5000);

            }
        });
        mExitAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This also runs when the exit is cancelled by a new bindData, which then sets the
                // view back to VISIBLE right away.
                setVisibility(GONE);
            }
        });
    }

    private Runnable delayExitRunnable = new Runnable() {
        @Override
        public void run() {
            mExitAnimatorSet.start();
        }
    };

    public void bindData(CardBaby cardBaby) {
        if (mEntryAnimatorSet != null && mEntryAnimatorSet.isRunning()) {
            mEntryAnimatorSet.cancel();
        }
        if (mExitAnimatorSet != null)
            mExitAnimatorSet.cancel();
        // Drops any pending exit so a new card restarts the full display cycle. After the cancels,
        // because cancelling a running entry set runs its end listener, which posts the exit.
        mHandler.removeCallbacks(delayExitRunnable);
        setVisibility(View.VISIBLE);
        //显示头像
        if (!TextUtils.isEmpty(cardBaby.head)) {
            ImageLoader.loadImage(getContext(), cardBaby.head, ivBabyHead, R.drawable.pic_circle_head, ImageLoader.ScaleType.CIRCLE_INSIDE);
        } else {
            ivBabyHead.setImageResource(R.drawable.pic_circle_head);
        }
        // Targets are set on every bind because both overloads share these animators but aim them
        // at different views.
        entryAnimator.setTarget(this);
        exitAnimator.setTarget(this);
        mEntryAnimatorSet.play(entryAnimator);
        mExitAnimatorSet.play(exitAnimator);
        mEntryAnimatorSet.start();
    }

    public void bindData(Baby baby) {
        if (mEntryAnimatorSet != null && mEntryAnimatorSet.isRunning()) {
            mEntryAnimatorSet.cancel();
        }
        if (mExitAnimatorSet != null)
            mExitAnimatorSet.cancel();
        mHandler.removeCallbacks(delayExitRunnable);
        setVisibility(View.VISIBLE);
        //显示头像
        if (!TextUtils.isEmpty(baby.head)) {
            ImageLoader.loadImage(getContext(), baby.head, ivBabyHead, R.drawable.pic_circle_head, ImageLoader.ScaleType.CIRCLE_INSIDE);
        } else {
            ivBabyHead.setImageResource(R.drawable.pic_circle_head);
        }
        // Only this overload sets the name text.
        tvBabyName.setText(baby.name);
        // Animates only the avatar, whereas the CardBaby form animates the whole view.
        entryAnimator.setTarget(ivBabyHead);
        exitAnimator.setTarget(ivBabyHead);
        mEntryAnimatorSet.play(entryAnimator);
        mExitAnimatorSet.play(exitAnimator);
        mEntryAnimatorSet.start();
    }

}
