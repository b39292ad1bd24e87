/*
 * Shows a swiped child's head image, and in one variant the guardians' heads too, with an entry
 * animation that plays on arrival. A second animation, an exit, starts five seconds after the
 * entry ends; once the exit finishes the view hides itself. Each bindData call follows the same
 * order: it cancels the previous card's sets, removes the pending delayed exit, and builds new
 * sets through initAnimation. Only then does it bind images and targets and start the entry set.
 * The delayed runnable reads the mExitAnimatorSet field when it runs, so it always starts the exit
 * set of the latest swipe.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Custody;
import com.quavivex.lib.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SwipeBabyView extends LinearLayout {

  /**
   * Inflates one item view per guardian into layCustody.
   */
  private LayoutInflater mInflater;

  /**
   * The no-argument Handler binds to the looper of the thread that builds the view, and it carries
   * the 5000 ms delayed exit.
   */
  private Handler mHandler = new Handler();

  private ImageView ivBabyHead;
  private LinearLayout layCustody;

  /**
   * The child's head animators, reloaded by every initAnimation call and targeted at ivBabyHead in
   * bindData.
   */
  private Animator entryAnimator;
  private Animator exitAnimator;

  /**
   * Reused per swipe and cleared in bindData(Baby), where the child's animators and each
   * guardian's are collected for playTogether; bindData(CardBaby) does not use them.
   */
  private List<Animator> entryAnimatorList = new ArrayList<>();
  private List<Animator> exitAnimatorList = new ArrayList<>();

  private AnimatorSet mEntryAnimatorSet;
  private AnimatorSet mExitAnimatorSet;

  public SwipeBabyView(@NonNull Context context) {
    this(context, null);
  }

  public SwipeBabyView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwipeBabyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * initAnimation runs here before the views exist; the sets it builds only serve until the first
   * bindData replaces them.
   */
  private void init() {
    initAnimation();
    mInflater = LayoutInflater.from(getContext());
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER);
    // Inflating with this as root attaches the layout's children directly to this vertical,
    // centred LinearLayout.
    LayoutInflater.from(getContext()).inflate(R.layout.layout_view_swipe_baby, this);
    ivBabyHead = findViewById(R.id.iv_baby_swipe);
    layCustody = findViewById(R.id.ll_custody);
  }

  /**
   * Runs again on each swipe: a set keeps every animator it was given, so each swipe gets new sets.
   */
  private void initAnimation() {
    mEntryAnimatorSet = new AnimatorSet();
    mExitAnimatorSet = new AnimatorSet();
    entryAnimator = AnimatorInflater
        .loadAnimator(getContext(), R.animator.show_swipe_baby_entry);

    exitAnimator = AnimatorInflater
        .loadAnimator(getContext(), R.animator.show_swipe_baby_exit);

    // A set's duration overrides each child's, so every head enters in 500 ms and exits in 300 ms,
    // whatever the animator resources say.
    mEntryAnimatorSet.setDuration(500);
    mExitAnimatorSet.setDuration(300);

    mExitAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

    mEntryAnimatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mHandler.postDelayed(delayExitRunnable, 5000);
      }
    });

    mExitAnimatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Hides the whole view; the next bindData makes it visible again.
        setVisibility(GONE);
      }
    });
  }

  /**
   * Field initializers run before the constructor body, so this exists before init() wires the
   * listener that posts it.
   */
  private Runnable delayExitRunnable = new Runnable() {
    @Override
    public void run() {
      mExitAnimatorSet.start();
    }
  };

  public void bindData(Baby baby) {
    if (mEntryAnimatorSet != null && mEntryAnimatorSet.isRunning()) {
      // 撤回上一个刷卡者的动画
      mEntryAnimatorSet.cancel();
    }

    // Cancelling a running exit set fires its end listener, which sets GONE, so
    // setVisibility(VISIBLE) below must come after this.
    if (mExitAnimatorSet != null) {
      mExitAnimatorSet.cancel();
    }
    // After the cancels: cancelling a running entry set ends it, and its end listener posts the
    // exit.
    mHandler.removeCallbacks(delayExitRunnable);
    initAnimation();

    setVisibility(VISIBLE);
    // Drops the previous swipe's guardian heads before new ones are added.
    layCustody.removeAllViews();

    entryAnimatorList.clear();
    exitAnimatorList.clear();

    // TextUtils.isEmpty is true for null and "", and in both cases the placeholder drawable is
    // shown directly.
    if (!TextUtils.isEmpty(baby.head)) {
      ImageLoader.loadImage(getContext(), baby.head, ivBabyHead, R.drawable.pic_circle_head, ImageLoader.ScaleType.CIRCLE_INSIDE);
    } else {
      ivBabyHead.setImageResource(R.drawable.pic_circle_head);
    }

    // The child's two animators target its head. Each guardian gets freshly loaded animators
    // because one Animator drives a single target view.
    entryAnimator.setTarget(ivBabyHead);
    exitAnimator.setTarget(ivBabyHead);

    entryAnimatorList.add(entryAnimator);
    exitAnimatorList.add(exitAnimator);

    // custodyList must not be null, since isEmpty is called on it.
    List<Custody> custodyList = baby.custodyList;

    if (!custodyList.isEmpty()) {
      layCustody.setVisibility(VISIBLE);

      for (Custody custody : custodyList) {
        // A guardian without a head URL gets no view and no animators; for example, 3 guardians
        // with one empty head give 2 images and 3 animators per set, counting the child.
        if (!TextUtils.isEmpty(custody.head)) {
          // attachToRoot false gives the view layCustody's layout params, and it is added only
          // after its animators are set up.
          View view = mInflater.inflate(R.layout.layout_swipe_baby_custody, layCustody, false);
          ImageView ivCustody = view.findViewById(R.id.iv_custody);

          ImageLoader
              .loadImage(getContext(), custody.head, ivCustody, R.drawable.pic_circle_head, ImageLoader.ScaleType.CIRCLE_INSIDE);

          Animator entryAnimatorTmp = AnimatorInflater
              .loadAnimator(getContext(), R.animator.show_swipe_baby_entry);

          Animator exitAnimatorTmp = AnimatorInflater
              .loadAnimator(getContext(), R.animator.show_swipe_baby_exit);

          entryAnimatorTmp.setTarget(ivCustody);
          exitAnimatorTmp.setTarget(ivCustody);

          entryAnimatorList.add(entryAnimatorTmp);
          exitAnimatorList.add(exitAnimatorTmp);

          layCustody.addView(view);
        }
      }
    }

    // All collected animators start at once, so the child's head and every guardian's head move in
    // step.
    mEntryAnimatorSet.playTogether(entryAnimatorList);
    mExitAnimatorSet.playTogether(exitAnimatorList);

    // Only the entry set is started here; the exit set waits for the entry's end listener and the
    // 5 s delay.
    mEntryAnimatorSet.start();
  }

  /**
   * Same sequence as bindData(Baby) but for the child's head alone, with the guardian row emptied
   * and hidden.
   */
  public void bindData(CardBaby cardBaby) {
    if (mEntryAnimatorSet != null && mEntryAnimatorSet.isRunning()) {
      // 撤回上一个刷卡者的动画
      mEntryAnimatorSet.cancel();
    }

    if (mExitAnimatorSet != null) {
      mExitAnimatorSet.cancel();
    }
    // After the cancels: cancelling a running entry set ends it, and its end listener posts the
    // exit.
    mHandler.removeCallbacks(delayExitRunnable);
    initAnimation();

    setVisibility(VISIBLE);
    layCustody.removeAllViews();
    layCustody.setVisibility(GONE);

    if (!TextUtils.isEmpty(cardBaby.head)) {
      ImageLoader.loadImage(getContext(), cardBaby.head, ivBabyHead, R.drawable.pic_circle_head, ImageLoader.ScaleType.CIRCLE_INSIDE);
    } else {
      ivBabyHead.setImageResource(R.drawable.pic_circle_head);
    }

    entryAnimator.setTarget(ivBabyHead);
    exitAnimator.setTarget(ivBabyHead);

    mEntryAnimatorSet.play(entryAnimator);
    mExitAnimatorSet.play(exitAnimator);

    mEntryAnimatorSet.start();
  }
}
