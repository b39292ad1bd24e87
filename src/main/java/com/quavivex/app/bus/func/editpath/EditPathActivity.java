/*
 * Renames an existing route. The EditPathBean parceled under "arg_data" prefills the text field,
 * and the confirm button sends the new name to the repository. On success the same bean, now
 * carrying the new name, goes back under "arg_data" with RESULT_OK. onPreInit both reads the bean
 * and wires the button, so it has to run before any click.
 */
package com.quavivex.app.bus.func.editpath;

import app.toast.StringUtils;
import app.toast.ToastUtils;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.bean.EditPathBean;
import com.quavivex.app.bus.binding.EditPathBinding;
import com.quavivex.http.BaseResponse;

public class EditPathActivity extends BusBaseActivity<EditPathBinding> {
    private EditPathBean pathBean;

    private void submitPathName() {
        // This only tests for blank; the untrimmed text is sent, so leading and trailing spaces
        // stay in the new name.
        if (StringUtils.isBlank(binding.etContent.getText().toString())) {
            ToastUtils.showShort("请输入线路名称");
            return;
        }
        hideKeyboardSafely();
        BusRepositoryFactory.getRepository().renamePath(pathBean.pathId, binding.etContent.getText().toString())
                .subscribe(new BaseObserver<BaseResponse>(EditPathActivity.this, "正在更新线路名称...") {
                    @Override
                    protected void onSuccess(BaseResponse t) {
                        Intent intent = new Intent();
                        // The name is read from the field again at success time instead of reusing
                        // the value sent with the request.
                        pathBean.pathName = binding.etContent.getText().toString();
                        intent.putExtra("arg_data", pathBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

    @Override
    protected EditPathBinding inflateBinding() {
        return EditPathBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("修改线路名称");
    }

    @Override
    public void initData() {
        // Without a bean the field starts empty.
        if (pathBean != null) {
            binding.etContent.setText(pathBean.pathName);
            // Puts the cursor after the prefilled name.
            binding.etContent.setSelection(pathBean.pathName.length());
        }
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        pathBean = getIntent().getParcelableExtra("arg_data");
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View v) {
        submitPathName();
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }
}
