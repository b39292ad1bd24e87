/*
 * Settings hub that holds two saved toggles (swipe voice prompts and GPS location mode), opens
 * sub-screens for offline maps, password, contact, auto-close time and swipe records, and handles
 * logout. onToolbarReady reads the toggle states from preferences, and their change listeners
 * write them back; the GPS toggle also posts an event on the event bus. The auto-close screen is
 * started for a result with request code 1000. When it returns RESULT_OK, the tip text is
 * refreshed from the stored minutes. Logout asks for confirmation, then clears the stored
 * credentials, finishes every tracked activity and ends the process a second later.
 */
package com.quavivex.app.bus.func.settings;

import com.quavivex.app.bus.binding.ActivitySettingsBinding;
import com.quavivex.app.bus.AppModeConstants;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.control.BusPickupManagerImpl;
import com.quavivex.app.bus.event.EventGpsLocationMode;
import com.quavivex.app.bus.func.contact.EditBusContactActivity;
import com.quavivex.app.bus.func.records.SwipeRecordsActivity;
import com.quavivex.app.common.BaseApplication;
import app.event.EventBusHelper;
import app.toast.AppContext;
import app.toast.PreferenceHelper;
import app.toast.ToastUtils;
import com.amap.api.maps.offlinemap.OfflineMapActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

public class SettingsActivity extends BusBaseActivity<ActivitySettingsBinding> {

    @Override
    protected ActivitySettingsBinding inflateBinding() {
        return ActivitySettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("设置");
    }

    @Override
    public void initData() {
        // 模式2和模式4下隐藏自动关闭app设置
        binding.llAutoCloseApp.setVisibility(AppModeConstants.DEFAULT_MODE != 2 &&
                AppModeConstants.DEFAULT_MODE != 4 ? View.VISIBLE : View.GONE);

        // 自动关闭提示
        updateAutoCloseText();

        binding.swSpeech.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSpeechSwitchChanged(buttonView, isChecked);
        });

        binding.swGpsLocation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onGpsSwitchChanged(buttonView, isChecked);
        });

        // 离线地图按钮
        binding.llOfflineMap.setOnClickListener(view -> onOfflineMapClick(view));

        binding.llChangePassword.setOnClickListener(view -> onChangePasswordClick(view));

        binding.llChangeContact.setOnClickListener(view -> onContactClick(view));

        binding.llAutoCloseApp.setOnClickListener(view -> onAutoCloseClick(view));

        binding.llSeeSwipeRecords.setOnClickListener(view -> onRecordsClick(view));

        binding.btnLogout.setOnClickListener(view -> onLogoutClick(view));
    }

    @Override
    public void onToolbarReady() {
        super.onToolbarReady();

        //--语音开关--
        boolean speech = PreferenceHelper.getBoolean("switchSpeech", false);
        binding.swSpeech.setChecked(speech);

        // gps开关
        boolean gpsLocation = PreferenceHelper.getBoolean("switchGpsLocation", false);
        binding.swGpsLocation.setChecked(gpsLocation);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    /**
     * 语音开关状态改变
     */
    private void onSpeechSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The callback reads the switch's own state rather than the isChecked argument; inside a
        // change callback the two agree.
        if (binding.swSpeech.isChecked()) {
            ToastUtils.showShort("打开刷卡语音播报功能");
            PreferenceHelper.putValue("switchSpeech", Boolean.TRUE);
        } else {
            ToastUtils.showShort("关闭刷卡语音播报功能");
            PreferenceHelper.putValue("switchSpeech", Boolean.FALSE);
        }
    }


    /**
     * gps开关状态改变
     */
    private void onGpsSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The new state is saved under the key read in onToolbarReady and is also posted as an
        // EventGpsLocationMode, so event bus subscribers receive it at once.
        if (binding.swGpsLocation.isChecked()) {
            PreferenceHelper.putValue("switchGpsLocation", Boolean.TRUE);
            EventBusHelper.post(new EventGpsLocationMode(true));
        } else {
            PreferenceHelper.putValue("switchGpsLocation", Boolean.FALSE);
            EventBusHelper.post(new EventGpsLocationMode(false));
        }
    }

    /**
     * 离线地图按钮
     */
    private void onOfflineMapClick(View v) {
        startActivity(new Intent(this, OfflineMapActivity.class));
    }


    /**
     * 修改密码
     */
    private void onChangePasswordClick(View v) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    /**
     * 联系电话
     */
    private void onContactClick(View v) {
        startActivity(new Intent(this, EditBusContactActivity.class));
    }


    /**
     * 自动关闭app
     */
    private void onAutoCloseClick(View v) {
        // Request code 1000 is matched in onActivityResult to refresh the auto-close tip.
        startActivityForResult(new Intent(this, AutoCloseTimeSettingActivity.class), 1000);
    }

    /**
     * 查看刷卡记录
     */
    private void onRecordsClick(View v) {
        startActivity(new Intent(this, SwipeRecordsActivity.class));
    }

    /**
     * 点击退出账号
     */
    private void onLogoutClick(View v) {
        showLogoutDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return by back or cancel skips the refresh, because only a save in
        // AutoCloseTimeSettingActivity sets RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    updateAutoCloseText();
                    break;
            }
        }
    }


    /**
     * 退出
     */
    private void logout(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The pickup manager is reset before the credentials are blanked. SplashActivity treats a
        // blank account or password as no saved login and opens the login screen on the next
        // start.
        BusPickupManagerImpl.getInstance().reset();
        PreferenceHelper.putValue("token", "");
        PreferenceHelper.putValue("account", "");
        PreferenceHelper.putValue("password", "");

        exitApp();
    }

    /**
     * 退出app
     */
    private void exitApp() {

        // Finishes every activity in the shared list, this one included, before the delayed exit.
        for (Activity activity : AppContext.getActivities()) {
            activity.finish();
        }
        // The splash screen hides the navigation bar with immersive flags, so it is shown again
        // before the process ends.
        BaseApplication.getInstance().showNavigationBar();

        // 延迟关闭进程
        Handler handler = new Handler();
        // The Handler is created on the calling UI thread, so the exit runs there 1000 ms later,
        // after the finish calls above have been queued.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 1000);
    }

    private void showLogoutDialog() {
        // Back and outside touches are both disabled, so the dialog ends only through Cancel or
        // OK, and only OK runs logout.
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("警告")
                .setMessage("退出账号，将删除本地所有数据")
                .setNegativeButton("取消", (dlg, which) -> dlg.dismiss())
                .setPositiveButton("确定", (dlg, which) -> logout(dlg, which))
                .setCancelable(false)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void updateAutoCloseText() {
        // The default of 30 matches the default used by AutoCloseTimeSettingActivity, so both
        // screens agree when nothing has been saved yet.
        int currentMinutes = PreferenceHelper.getInt("key_auto_close_app_time", 30);
        // 120 is the only choice shown in hours: 120 gives "2小时内…", while 30 gives "30分钟内…".
        if (currentMinutes == 120) {
            binding.txtAutoCloseTips.setText(String.format(Locale.CHINA, "%d小时内无刷卡操作，app将自动关闭", 2));
        } else {
            binding.txtAutoCloseTips.setText(String.format(Locale.CHINA, "%d分钟内无刷卡操作，app将自动关闭", currentMinutes));
        }
    }
}
