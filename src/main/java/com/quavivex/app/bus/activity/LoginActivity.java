/*
 * Login screen. It pre-fills the last saved account and checks that account and password are
 * filled. It then posts a JSON body with the password's MD5 digest, app version, client label, SIM
 * serial number and type to the login endpoint. On success it saves the account and digest, opens
 * the per-account database, stores the token, replaces the saved schools, sets the am/pm
 * directions and opens MainActivity. Error codes map to toast messages, and a login starts from
 * the button or from the keyboard action on the password field.
 */
package com.quavivex.app.bus.activity;

import app.toast.AppInfoUtils;
import app.toast.Md5Utils;
import app.toast.PreferenceHelper;
import app.toast.SimUtils;
import app.toast.ToastUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.App;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.api.ProgressObserver;
import com.quavivex.app.bus.database.DBHelper;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.http.HttpHelper;
import com.quavivex.app.bus.http.HttpKey;
import com.quavivex.app.common.base.BaseActivity;
import com.quavivex.http.RetrofitClient;
import com.quavivex.http.Result;

import io.objectbox.Box;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

import org.apache.log4j.Logger;

public class LoginActivity extends BaseActivity {

	@BindView(R.id.et_account)
	EditText mAccount;

	@BindView(R.id.et_password)
	EditText mPassword;

	private final Logger logger = Logger.getLogger(LoginActivity.class);

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// If the input method service is not available, imm is null and the keyboard is left as it
		// is.
		if (imm != null)
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 跳转到主界面
	 */
	private void openMainScreen() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing keeps the login screen off the back stack behind the main screen.
		finish();
	}

	@Override
	public void initData() {
		//读入之前保存的登录信息
		String account = PreferenceHelper.getString("account");
		if (!TextUtils.isEmpty(account))
			mAccount.setText(account);

		// Every editor action returns true and is treated as handled, but only go, done and next
		// start a login.
		mPassword.setOnEditorActionListener((v, actionId, event) -> {
			if (
				actionId == EditorInfo.IME_ACTION_GO
					|| actionId == EditorInfo.IME_ACTION_DONE
					|| actionId == EditorInfo.IME_ACTION_NEXT) {
				hideKeyboard();
				doLogin();
			}
			return true;
		});
	}

	@OnClick(R.id.btn_login)
	public void doLogin() {
		String account = mAccount.getText().toString();
		String password = mPassword.getText().toString();

		// Stops before any network call when either field is empty.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			ToastUtils.showShort("请输入用户名或密码！");
			return;
		}

		JSONObject param = new JSONObject();
		param.put("account", account);
		// Only the MD5 digest of the password is sent, and the same digest is what onSuccess
		// stores locally.
		param.put("password", Md5Utils.md5(password));
		param.put("ver", AppInfoUtils.getCurrentAppInfo().versionName);
		param.put("client", "School Bus");
		param.put("icid", SimUtils.getSimSerialNumber());
		param.put("type", 1);

		// Both the request and the callbacks run on the io scheduler, not on the main thread.
		HttpHelper.get()
			.login(RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, param.toJSONString()))
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(new ProgressObserver<Result>(LoginActivity.this, "正在登录...") {
				@Override
				protected void onSuccess(Result result) {
					ToastUtils.showShort("登录成功");

					// 保存账号和密码摘要到本地
					PreferenceHelper.putValue("account", account);
					PreferenceHelper.putValue("password", Md5Utils.md5(password));
					// The database must be open for this account before handleLoginResult, which
					// writes schools through a DBHelper box.
					DBHelper.get().init(LoginActivity.this.getApplicationContext(), account);

					//处理并保存登录信息
					handleLoginResult(result);

					//转跳到主界面
					openMainScreen();
				}

				@Override
				protected void onError(Result result) {
					// The two known error codes get specific messages; any other code falls
					// through to a generic retry message.
					if (result.getCode() == HttpKey.CODE_REQUEST_PARAM_ERR) {
						ToastUtils.showShort("请求参数有误，请重试！");
					}
					else if (result.getCode() == HttpKey.CODE_ACCOUNT_PWD_ERR) {
						//提示重新输入账号密码
						ToastUtils.showShort("账号或密码错误，请重新输入！");

					} else {
						ToastUtils.showShort("登录失败，请重试！");
					}
				}
			});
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
		setContentView(R.layout.activity_login);

		ButterKnife.bind(this);
	}

	private void handleLoginResult(Result result) {
		JSONObject data = JSON.parseObject(result.getData());
		// 日志中不输出 token
		JSONObject logged = data.clone();
		logged.remove("token");
		logger.debug("login data: " + logged.toJSONString());
		PreferenceHelper.putValue("token", data.getString("token"));

		// Runs only when the schools key exists and holds non-empty text; the whole School box is
		// then emptied and refilled, so schools from an earlier login do not remain.
		if (data.containsKey("schools") && !TextUtils.isEmpty(data.getString("schools"))) {
			List<School> list = JSON.parseArray(data.getString("schools"), School.class);
			Box<School> box = DBHelper.get().getBox(School.class);
			box.removeAll();
			box.put(list);
		}

		if (data.containsKey("direction") && !TextUtils.isEmpty(data.getString("direction"))) {
			JSONObject direction = data.getJSONObject("direction");
			// getIntValue returns 0 when am or pm is absent, so a direction object missing a key
			// sets that field to 0.
			App.amDirection = direction.getIntValue("am");
			App.pmDirection = direction.getIntValue("pm");
		}
	}
}
