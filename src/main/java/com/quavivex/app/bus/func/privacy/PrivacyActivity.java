/*
 * Shows the privacy policy screen: the toolbar from the inflated binding is titled "隐私政策" and
 * handed to the base activity through getToolbar, while initData loads nothing.
 */
package com.quavivex.app.bus.func.privacy;

import androidx.appcompat.widget.Toolbar;

import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.binding.ActivityPrivacyBinding;

public class PrivacyActivity extends BusBaseActivity<ActivityPrivacyBinding> {

    @Override
    protected ActivityPrivacyBinding inflateBinding() {
        return ActivityPrivacyBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("隐私政策");
    }

    @Override
    public void initData() {

    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

}
