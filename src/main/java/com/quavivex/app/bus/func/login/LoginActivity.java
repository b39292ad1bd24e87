/*
 * Signs a bus account in. attemptLogin checks the fields, hashes the password and calls the
 * repository. On success it stores the account, the digest and the token in preferences, opens a
 * local store for the account, and has onLoginSuccess save the returned schools. Only a school
 * list that saves fully opens MainActivity; no schools, or schools without coordinates, show a
 * dialog that cannot be cancelled and whose button closes the screen. initData builds the privacy
 * link, prefills the saved account and wires the keyboard action and the login button. Back and
 * window focus handle the navigation bar.
 */
package com.quavivex.app.bus.func.login;

import app.db.DbHelper;
import app.toast.Md5Utils;
import app.toast.PreferenceHelper;
import app.toast.ToastUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.quavivex.app.bus.App;
import com.quavivex.app.bus.AppModeConstants;
import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.binding.ActivityLoginBinding;
import com.quavivex.app.bus.data.bean.LoginResult;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.func.main.MainActivity;
import com.quavivex.app.bus.func.privacy.PrivacyActivity;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.school.SchoolResult;
import com.quavivex.app.common.BaseApplication;
import com.quavivex.http.DataResponse;

import java.util.List;

public class LoginActivity extends BusBaseActivity<ActivityLoginBinding> {

    private void attemptLogin() {
        // In mode 3 the privacy box must be ticked before the fields are checked or anything is
        // sent.
        if (AppModeConstants.DEFAULT_MODE.intValue() == 3 && binding.cbPrivacy.isChecked() == false) {
            ToastUtils.showShort("请阅读并勾选页面协议");
            return;
        }
        // Every space is removed, not only the ends, so "ab c" is sent as "abc"; the password is
        // treated the same way before hashing.
        final String account = binding.etAccount.getText().toString().replace(" ", "");
        // 密码只以MD5摘要发送和保存（空密码得空串），自动登录也用它
        final String password = Md5Utils.md5(binding.etPassword.getText().toString().replace(" ", ""));

        // The emptiness test on password sees the digest, not the typed text.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入用户名或密码！");
            return;
        }
        BusRepositoryFactory.getRepository().login(account, password)
                .subscribe(new BaseObserver<DataResponse<LoginResult>>(this, "正在登录...") {
                    @Override
                    protected void onSuccess(DataResponse<LoginResult> t) {
                        ToastUtils.showShort("登录成功");
                        // 记录登录的账号和密码摘要
                        PreferenceHelper.putValue("account", account);
                        PreferenceHelper.putValue("password", password);
                        // Opens the local database under the account name before onLoginSuccess
                        // runs.
                        DbHelper.getInstance().initBoxStore(getApplicationContext(), account, MyObjectBox.builder());

                        onLoginSuccess(t.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, including network failures, gets the same message after the
                        // base handling.
                        super.onError(e);
                        // 登录失败时候都提示"账号或者密码错误"
                        ToastUtils.showShort("账号或者密码错误");
                    }
                });
    }

    private void onLoginSuccess(LoginResult result) {
        // 保存token
        BaseApplication.token = result.token;
        PreferenceHelper.putValue("token", BaseApplication.token);

        // 更新学校
        SchoolResult schoolResult = BusDataRepository.getInstance().saveSchools(result.schools);
        // The three outcomes are tested in order; if none holds, nothing happens and the login
        // screen stays.
        if (schoolResult.isSaved()) {
            // 保存登录时间
            PreferenceHelper.putValue("key_last_login_time", System.currentTimeMillis());
            // direction is optional; without it App keeps its previous am and pm directions.
            if (result.direction != null) {
                App.amDirection = result.direction.am;
                App.pmDirection = result.direction.pm;
            }
            // 登录成功且学校正常，则跳转到主页
            openActivity(this, MainActivity.class);
            // Finishing removes the login screen, so going back from MainActivity does not return
            // here.
            finish();
        } else if (schoolResult.isNoSchool()) {
            showUnboundSchoolDialog();
        } else if (schoolResult.isUnconfigured()) {
            // 提示未配置坐标的学校
            showUnconfiguredSchoolsDialog(schoolResult.schools);
        }
    }

    /**
     * 处理<键盘操作>事件，确保输入键盘能触发登录操作
     */
    private boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Done, Go and Next all start a login; returning true consumes every editor action,
        // including other ones.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT) {
            hideKeyboardSafely();
            attemptLogin();
        }
        return true;
    }

    // *********************************************************************************************
    // 绑定事件相关操作
    // *********************************************************************************************

    /**
     * <登录>按钮被点击
     */
    private void onLoginClick(final View v) {
        attemptLogin();
    }

    /**
     * Dismisses the dialog and closes the activity, the same as onSchoolDialogConfirm.
     */
    private void onUnboundSchoolDialogConfirm(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        finish();
    }

    private void onSchoolDialogConfirm(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        finish();
    }

    // *********************************************************************************************
    // 抽取UI操作
    // *********************************************************************************************

    private void showUnboundSchoolDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("检测到校车未绑定任何学校，app无法使用。请将校车与学校进行关联。完成后，再重新打开app！")
                .setPositiveButton("知道了", this::onUnboundSchoolDialogConfirm)
                .create();
        // Neither back nor a tap outside dismisses the dialog, so the button, which always closes
        // the screen, is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showUnconfiguredSchoolsDialog(List<School> schools) {
        StringBuilder sb = new StringBuilder();
        sb.append("检测到以下学校未配置坐标:");
        for (School school : schools) {
            // Schools named A and B give " [A] [B]" after the prefix.
            sb.append(" [").append(school.name).append("]");
        }
        sb.append(" 。请将这些学校配置好坐标后，再重新打开app！");

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage(sb.toString())
                .setPositiveButton("知道了", this::onSchoolDialogConfirm)
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // *********************************************************************************************
    // override
    // *********************************************************************************************


    @Override
    protected ActivityLoginBinding inflateBinding() {
        return ActivityLoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void initData() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("登录即代表您已同意");
        // The start index is taken before the link text is appended, so both spans cover exactly
        // the bracketed title up to the end of the text.
        int privacyIndex = ssb.length();
        ssb.append("《示例出行隐私政策》");
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(Color.parseColor("#007AFF"));
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        };
        ssb.setSpan(privacyClick, privacyIndex, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacySpan, privacyIndex, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        binding.tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvPrivacy.setText(ssb);

        String account = PreferenceHelper.getString("account");
        // A saved account prefills the account field; otherwise the password field is cleared, and
        // the password is never restored into the field.
        if (!TextUtils.isEmpty(account)) {
            binding.etAccount.setText(account);
        } else {
            binding.etPassword.setText("");
        }

        binding.etPassword.setOnEditorActionListener(this::onEditorAction);
        binding.btnLogin.setOnClickListener(this::onLoginClick);
    }

    @Override
    public void onBackPressed() {
        // Shows the navigation bar again before leaving, then kills the process, so backing out of
        // login ends the whole app.
        BaseApplication.getInstance().showNavigationBar();
        super.onBackPressed();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time focus returns, because the system clears the hide-navigation flag
        // when the user interacts with the screen.
        if (hasFocus) {
            // Hide the nav bar in immersive mode
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
