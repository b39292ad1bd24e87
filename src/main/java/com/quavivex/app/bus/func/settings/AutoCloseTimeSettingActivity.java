/*
 * Lets the user choose how many idle minutes pass before the app closes itself, from seven fixed
 * choices that map radio buttons to minutes. initView fills the radio-id-to-minutes map, and
 * initData relies on it: it reads the stored minutes, checks the matching button and tracks the
 * selection as an index into that map. The confirm button turns the index back into minutes and
 * saves them to preferences. It then resets the shared start time and timeout on the application
 * classes and returns RESULT_OK to the caller.
 */
package com.quavivex.app.bus.func.settings;

import com.quavivex.app.bus.binding.AutoCloseAppTimeSettingBinding;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.App;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.common.BaseApplication;
import app.toast.PreferenceHelper;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

public class AutoCloseTimeSettingActivity extends BusBaseActivity<AutoCloseAppTimeSettingBinding> {
    private int selectedIndex; // 选中项在映射中的索引
    /**
     * Indexes into this map follow ascending radio id order, not the order of the append calls,
     * because SparseIntArray keeps its keys sorted.
     */
    private final SparseIntArray minutesByRadioId = new SparseIntArray();

    @Override
    protected AutoCloseAppTimeSettingBinding inflateBinding() {
        return AutoCloseAppTimeSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("App自动关闭时间");

        // 初始化RadioButton ID与分钟数的映射
        minutesByRadioId.append(R.id.cb_1, 15);
        minutesByRadioId.append(R.id.cb_2, 20);
        minutesByRadioId.append(R.id.cb_3, 25);
        minutesByRadioId.append(R.id.cb_4, 30);
        minutesByRadioId.append(R.id.cb_5, 35);
        minutesByRadioId.append(R.id.cb_6, 40);
        minutesByRadioId.append(R.id.cb_7, 120);
    }

    @Override
    public void initData() {
        // 读取上次保存的配置，如果没有则使用默认的30
        int currentMinutes = PreferenceHelper.getInt("key_auto_close_app_time", 30);

        // 查找对应分钟数在映射中的索引
        selectedIndex = minutesByRadioId.indexOfValue(currentMinutes);

        // 默认选择
        if (selectedIndex == -1) {
            // A stored value missing from the map, such as 45, makes indexOfValue return -1, so
            // the first entry in key order is checked instead.
            selectedIndex = 0;
        }

        // The listener is attached only after this call, so checking the initial button does not
        // trigger it; selectedIndex is already set above.
        binding.rgTime.check(minutesByRadioId.keyAt(selectedIndex));
        // 设置选择监听
        binding.rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the position is kept here; saveSelectedTime maps it back to a radio id and
                // then to minutes.
                selectedIndex = minutesByRadioId.indexOfKey(checkedId);
            }
        });

        // 保存时间设置
        binding.btnOk.setOnClickListener(view -> onSaveClick(view));
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    private void onSaveClick(View view) {
        saveSelectedTime();
    }

    /**
     * 保存
     */
    private void saveSelectedTime() {
        int rbId = minutesByRadioId.keyAt(selectedIndex);
        int minutes = minutesByRadioId.get(rbId);
        PreferenceHelper.putValue("key_auto_close_app_time", minutes);
        // The start timestamp and the new timeout are both updated in the same save, so they
        // always describe the same setting.
        BaseApplication.startTime = System.currentTimeMillis();
        // Converts minutes to milliseconds in int arithmetic; the largest choice, 120, gives
        // 7,200,000, which is well within int range.
        App.autoCloseTimeout = minutes * 60 * 1000;
        // RESULT_OK tells SettingsActivity to refresh its tip text; leaving by back skips the save
        // and the refresh.
        setResult(RESULT_OK);
        finish();
    }
}
