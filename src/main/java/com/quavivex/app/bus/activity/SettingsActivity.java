/*
 * Settings screen with a switch that stores the swipe-speech preference under "switchSpeech" and a
 * logout button. Logout empties the saved token and starts LoginActivity. It then finishes every
 * running MainActivity and this screen, so Back cannot return to the logged-in main screen.
 */
package com.quavivex.app.bus.activity;

import app.toast.AppContext;
import app.toast.PreferenceHelper;
import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivex.app.bus.R;
import com.quavivex.app.common.base.BaseActivity;

public class SettingsActivity extends BaseActivity {

	@BindView(R.id.sw_speech)
	SwitchCompat switchCompat;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_settings);

		ButterKnife.bind(this);

		toolbar = findViewById(R.id.toolbar);
	}

	@Override
	public void initData() {
		switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Reads the state from the switch instead of the isChecked argument; both hold the new
			// state while the listener runs.
			if (switchCompat.isChecked()) {
				ToastUtils.showShort("打开刷卡语音播报功能");
				PreferenceHelper.putValue("switchSpeech", true);
			} else {
				ToastUtils.showShort("关闭刷卡语音播报功能");
				PreferenceHelper.putValue("switchSpeech", false);
			}
		});
	}

	/**
	 * 退出登录
	 */
	@OnClick(R.id.btn_logout)
	public void clickLogout() {
		// The saved account stays in place so the login screen can pre-fill it; only the token is
		// emptied.
		PreferenceHelper.putValue("token", "");
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Scans the activities AppContext tracks and finishes each MainActivity instance among
		// them.
		for (Activity activity : AppContext.getActivities()) {
			if (activity instanceof MainActivity) {
				activity.finish();
			}
		}
		finish();
	}

	@Override
	public void setupToolbar() {
		super.setupToolbar();

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		toolbar.setNavigationOnClickListener(v -> finish());
	}
}
