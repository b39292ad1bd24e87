/*
 * Screen with one password field and a confirm button that sends a new password to the server. The
 * input is checked locally first: a blank value, or one shorter than six characters, stops with a
 * toast and sends no request. A valid value goes to the repository's changePassword call. The
 * observer is given this activity and a progress text; it shows a message and closes the screen on
 * success, or shows the error text on failure.
 */
package com.quavivex.app.bus.func.settings;

import com.quavivex.app.bus.binding.ChangePasswordBinding;
import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.http.BaseResponse;
import app.toast.StringUtils;
import app.toast.ToastUtils;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class ChangePasswordActivity extends BusBaseActivity<ChangePasswordBinding> {

    @Override
    protected ChangePasswordBinding inflateBinding() {
        return ChangePasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("修改密码");
    }

    @Override
    public void initData() {
        binding.btnConfirm.setOnClickListener(view -> onSubmitClick(view));
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    /**
     * 提交按钮点击
     */
    private void onSubmitClick(View v) {
        submitPasswordChange();
    }

    private void submitPasswordChange() {
        String pwd = binding.etPassword.getText().toString();
        if (StringUtils.isBlank(pwd)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }

        // Lengths 0 to 5 are rejected, so a six-character value such as "abc123" is sent.
        if (pwd.length() < 6) {
            ToastUtils.showShort("密码长度需要6位以上");
            return;
        }
        BusRepositoryFactory.getRepository().changePassword(pwd).subscribe(new BaseObserver<BaseResponse>(this, "正在修改密码...") {
            @Override
            protected void onSuccess(BaseResponse response) {
                ChangePasswordActivity.this.showMessage("密码修改成功");

                ChangePasswordActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then the exception message is shown; the
                // screen stays open so the user can try again.
                super.onError(e);
                ChangePasswordActivity.this.showMessage(e.getMessage());
            }
        });
    }

}
