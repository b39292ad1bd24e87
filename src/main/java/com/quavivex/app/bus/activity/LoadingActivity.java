package com.quavivex.app.bus.activity;

import app.toast.PreferenceHelper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.DBHelper;
import com.quavivex.app.common.base.BaseActivity;

public class LoadingActivity extends BaseActivity {

	@BindView(R.id.logo)
	ImageView mLogo;

	@BindView(R.id.app_name)
	TextView mAppName;

	@BindView(R.id.copy_right)
	TextView mCopyRight;

	/**
	 * 停留2秒后跳转
	 */
	private void scheduleNavigation() {
		handler.postDelayed(() -> {

			String account = PreferenceHelper.getString("account");
			String token = PreferenceHelper.getString("token");
			// Both values must be non-empty; the logout in SettingsActivity writes an empty token,
			// which fails this check and sends the user to login.
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
				// Opens the per-account database before the main screen starts, the same step
				// LoginActivity takes after a successful login.
				DBHelper.get().init(getApplicationContext(), account);
				// 已登录, 进入主界面
				Intent intent = new Intent(hostContext, MainActivity.class);
				startActivity(intent);
			}else {
				// 未登陆,去登录界面
				Intent intent = new Intent(hostContext, LoginActivity.class);
				startActivity(intent);
			}
			// Finishing removes the splash from the back stack, so Back from the next screen does
			// not return here.
			finish();
		}, 2000);
	}

	@Override
	public void initData() {
		// logo 缩放淡入动画
		ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		// true makes both child animations share the set's interpolator, and the 500 ms duration
		// set on the set applies to both.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(500);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAppName.setVisibility(View.VISIBLE);
				mCopyRight.setVisibility(View.VISIBLE);
				// The delay only starts once the logo animation has ended, so the next screen
				// opens about 2.5 seconds after the animation begins.
				scheduleNavigation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mLogo.startAnimation(animationSet);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			getWindow()
				.getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_loading);

		ButterKnife.bind(this);
	}
}
