/*
 * Edits the contact person and phone of the bus. initData loads the current contact from the
 * repository and fillFields copies it into the two inputs. The confirm button validates the inputs
 * and sends them through bindContact. On success the activity returns RESULT_OK and finishes. Both
 * network calls go through BaseObserver with a progress message.
 */
package com.quavivex.app.bus.func.contact;

import app.toast.StringUtils;
import app.toast.ToastUtils;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.binding.EditBusContactBinding;
import com.quavivex.app.bus.data.bean.BusContact;
import com.quavivex.http.BaseResponse;
import com.quavivex.http.DataResponse;

public class EditBusContactActivity extends BusBaseActivity<EditBusContactBinding> {
    /**
     * Cached from the server reply; fillFields turns null into an empty string before use.
     */
    private String contactPhone;
    private String contactName;

    private void saveContact() {
        String name = binding.etName.getText().toString();
        if (StringUtils.isBlank(name)) {
            ToastUtils.showShort("请输入联系人");
            return;
        }

        String phone = binding.etMobile.getText().toString();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.showShort("请输入联系电话!");
            return;
        }

        // Only a minimum length is enforced: "138" is rejected, while any string of 11 or more
        // characters passes, whatever it contains.
        if (phone.length() < 11) {
            ToastUtils.showShort("电话号码格式不正确!");
            return;
        }

        // The dialog is shown before subscribing; the observer is also given the message text.
        showLoadingDialog();
        BusRepositoryFactory.getRepository().bindContact(name, phone)
                .subscribe(new BaseObserver<BaseResponse>(this, "正在更新随车联系人信息...") {
                    @Override
                    protected void onSuccess(BaseResponse data) {
                        // RESULT_OK tells the caller that the contact was saved; this is the only
                        // place the screen closes itself.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void loadContact() {
        BusRepositoryFactory.getRepository().getBusContact()
                .subscribe(new BaseObserver<DataResponse<BusContact>>(this, "正在获取随车联系人信息...") {
                    @Override
                    protected void onSuccess(DataResponse<BusContact> entity) {
                        // Reads entity.data directly, then fills the inputs from the cached
                        // fields.
                        contactName = entity.data.name;
                        contactPhone = entity.data.phone;
                        fillFields();
                    }
                });
    }

    private void fillFields() {
        // Null values become "" so that setText and the length passed to setSelection both work.
        if (contactPhone == null) {
            contactPhone = "";
        }
        if (contactName == null) {
            contactName = "";
        }
        binding.etMobile.setText(contactPhone);
        // Places the cursor after the existing text, so typing continues at the end.
        binding.etMobile.setSelection(contactPhone.length());
        binding.etName.setText(contactName);
        binding.etName.setSelection(contactName.length());
    }

    private void onSaveClick(View v) {
        saveContact();
    }

    @Override
    protected EditBusContactBinding inflateBinding() {
        return EditBusContactBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("修改随车电话");
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick(v);
            }
        });
    }

    @Override
    public void initData() {
        loadContact();
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }
}
