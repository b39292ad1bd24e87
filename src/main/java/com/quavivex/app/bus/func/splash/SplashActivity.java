/*
 * Launch screen that records the first launch time, plays a half-second logo zoom-and-fade, and
 * then decides where to go. When the animation ends, it closes at once if other activities are
 * already open. It sends the user to login if the stored account or password, or the in-memory
 * token, is blank. Otherwise it goes straight to the main screen when the last login is within 30
 * minutes, or logs in again. A fresh login saves the credentials, opens the database, saves the
 * token and the school list, and enters the main screen only when the schools are saved; otherwise
 * a blocking dialog closes the screen.
 */
package com.quavivex.app.bus.func.splash;

import com.quavivex.app.bus.binding.ActivitySplashBinding;
import com.quavivex.app.bus.App;
import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.data.bean.DirectionBean;
import com.quavivex.app.bus.data.bean.LoginResult;
import com.quavivex.app.bus.database.entity.MyObjectBox;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.func.login.LoginActivity;
import com.quavivex.app.bus.func.main.MainActivity;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.school.SchoolResult;
import com.quavivex.app.common.BaseApplication;
import app.db.DbHelper;
import app.toast.PreferenceHelper;
import app.toast.StringUtils;
import com.quavivex.http.DataResponse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

/**
 * 开屏页面
 */
public class SplashActivity extends BusBaseActivity<ActivitySplashBinding> {

    @Override
    protected ActivitySplashBinding inflateBinding() {
        return ActivitySplashBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

        // A value of 0 is treated as not yet set, so the first launch time is written once and
        // later launches do not overwrite it.
        if (PreferenceHelper.getLong("key_first_launch_time") == 0) {
            PreferenceHelper.putValue("key_first_launch_time", System.currentTimeMillis());
        }
    }

    @Override
    public void initData() {
        // 启动图标放大的动画，然后检测是否自动登录
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, 0.5f, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        // The duration set on the AnimationSet applies 500 ms to both the scale and the fade; the
        // true argument makes them share the set's interpolator.
        animationSet.setDuration(500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.appName.setVisibility(View.VISIBLE);
                binding.copyRight.setVisibility(View.VISIBLE);

                // Navigation waits for the animation to end, so the logo finishes before any
                // screen switch or network call.
                checkAutoLogin();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.logo.startAnimation(animationSet);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain, for example after a dialog closes, so the navigation bar
        // stays hidden in immersive mode.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * 检测是否自动登录
     */
    private void checkAutoLogin() {
        // A count above one means other activities already exist, so this launch just closes and
        // leaves the existing screens in front.
        if (BaseApplication.getActivityCount() > 1) {
            finish();
            return;
        }
        String account = PreferenceHelper.getString("account");
        String password = PreferenceHelper.getString("password");
        // The token checked here is the in-memory BaseApplication.token, not the stored one; any
        // of the three being blank leads to login.
        if (StringUtils.isBlank(account) || StringUtils.isBlank(BaseApplication.token) || StringUtils.isBlank(password)) {
            goToLogin();
        } else {
            loginWithCredentials(account, password);
        }
    }

    /**
     * 跳转到登录页面
     */
    private void goToLogin() {
        // Posting to the UI thread lets the login observer's error path call this method from any
        // thread.
        runOnUiThread(() -> openLoginAndFinish());
    }

    /**
     * 登录接口
     */
    private void loginWithCredentials(String account, String password) {

        // Example: a last login 10 minutes ago gives a deltaTime of 600,000 ms, which is under the
        // 1,800,000 ms window, so no login request is sent.
        long lastLoginTime = PreferenceHelper.getLong("key_last_login_time");
        long deltaTime = System.currentTimeMillis() - lastLoginTime;
        // 登录有效期30分钟内不刷新token
        if (deltaTime <= 30 * 60 * 1000) {
            logger.debug(">>>>>>登录有效期内，跳过token刷新");
            openActivity(SplashActivity.this, MainActivity.class);
            finish();
        } else {
            BusRepositoryFactory.getRepository().login(account, password).subscribe(new BaseObserver<DataResponse<LoginResult>>() {
                @Override
                protected void onSuccess(DataResponse<LoginResult> data) {
                    // The credentials are saved again only after the server accepts them.
                    PreferenceHelper.putValue("account", account);
                    PreferenceHelper.putValue("password", password);

                    // The database is set up with the account before onLoginSuccess runs, and
                    // saveSchools is called there.
                    DbHelper.getInstance().initBoxStore(SplashActivity.this.getApplicationContext(), account,
                            MyObjectBox.builder());

                    SplashActivity.this.onLoginSuccess(data.data);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Any login failure falls back to the login screen, and the stored credentials
                    // are left as they were.
                    SplashActivity.this.goToLogin();
                }
            });
        }

    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(LoginResult result) {
        // The token is held in memory and saved before the schools are checked, so it is kept even
        // when a dialog below blocks entry.
        BaseApplication.token = result.token;
        // 保存登录结果
        PreferenceHelper.putValue("token", BaseApplication.token);
        // 存储所有学校数据
        SchoolResult schoolResult = BusDataRepository.getInstance().saveSchools(result.schools);
        // The login time is recorded only on this branch, so a run that ended in a school dialog
        // logs in again next time instead of using the 30-minute window.
        if (schoolResult.isSaved()) {
            // 3，学校配置正常
            // 保存登录时间
            PreferenceHelper.putValue("key_last_login_time", System.currentTimeMillis());
            DirectionBean directionBean = result.direction;
            // A null direction leaves the earlier App.amDirection and App.pmDirection values in
            // place.
            if (directionBean != null) {
                App.amDirection = directionBean.am;
                App.pmDirection = directionBean.pm;
            }
            openActivity(this, MainActivity.class);
            finish();
        } else if (schoolResult.isNoSchool()) {
            // 1，没有绑定任何学校
            showUnboundSchoolDialog();
        } else if (schoolResult.isUnconfigured()) {
            // 2，存在学校没配置坐标
            showUnconfiguredSchoolsDialog(schoolResult.schools);
        }
    }

    /**
     * 打开登录，并关闭当前
     */
    private void openLoginAndFinish() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 点击关闭，退出app
     */
    private void onUnboundDialogConfirm(DialogInterface dialog, int which) {
        // Only this activity is finished; the dialog offers no other way out because back and
        // outside touches are disabled.
        dialog.dismiss();
        // 关闭app
        finish();
    }

    /**
     * 点击关闭，退出app
     */
    private void onUnconfiguredDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 关闭app
        finish();
    }

    /**
     * 显示没绑定学校弹窗
     */
    private void showUnboundSchoolDialog() {
        String msg = "检测到校车未绑定任何学校，app无法使用。请将校车与学校进行关联。完成后，再重新打开app！";
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage(msg)
                .setPositiveButton("知道了", (dlg, which) -> onUnboundDialogConfirm(dlg, which))
                .create();
        // Back and outside touches are blocked, so the only way out is the button, which finishes
        // the screen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示未配置学校坐标弹窗
     *
     * @param unconfigured 未配置坐标的学校
     */
    private void showUnconfiguredSchoolsDialog(List<School> unconfigured) {
        StringBuilder schoolNames = new StringBuilder("检测到以下学校未配置坐标:");
        // Example: schools A and B give "检测到以下学校未配置坐标: [A] [B] 。请将这些学校配置好坐标后，再重新打开app！".
        for (School school : unconfigured) {
            schoolNames.append(" [").append(school.name).append("]");
        }
        schoolNames.append(" 。请将这些学校配置好坐标后，再重新打开app！");
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage(schoolNames.toString())
                .setPositiveButton("知道了", (dlg, which) -> onUnconfiguredDialogConfirm(dlg, which))
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
