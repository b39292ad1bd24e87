/*
 * Dialog showing a bus's plate number and its contact's name and phone, all taken from the data
 * item given by setDataItem. Tapping the phone opens the dialer with that number filled in. The
 * dialog closes through the close icon or a touch outside it.
 */
package com.quavivex.app.bus.dialog;

import app.toast.ToastUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.bean.QueryBusResult;
import com.quavivex.app.common.base.BaseDialogFragment;

public class QueryBusContactDialog extends BaseDialogFragment {

  @BindView(R.id.tv_contact_name)
  TextView tvContactName;

  @BindView(R.id.tv_contact_phone)
  TextView tvContactPhone;

  @BindView(R.id.tv_bus_number)
  TextView tvBusNumber;

  /**
   * Not kept in the arguments, so it must be set before initData runs; initData shows nothing when
   * it is null.
   */
  private QueryBusResult.QueryBusDataItem dataItem;

  @Override
  protected void parseArguments(Bundle args) {
  }

  @Override
  protected void initViews(View dialog) {
    ButterKnife.bind(this, dialog);
  }

  @Override
  protected void initData() {
    if (dataItem == null) {
      return;
    }
    // Exceptions while filling the views are printed and swallowed, which can leave the dialog
    // partly filled.
    try {
      tvBusNumber.setText(dataItem.plate_number);
      tvContactName.setText(dataItem.real_name);
      tvContactPhone.setText(dataItem.phone);
      tvContactPhone.setOnClickListener(
          v -> onContactPhoneClick(v)
      );
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setDataItem(QueryBusResult.QueryBusDataItem dataItem) {
    this.dataItem = dataItem;
  }

  @OnClick(R.id.iv_close)
  void onClickClose() {
    dismiss();
  }

  private void onContactPhoneClick(View v) {
    // Reads the phone from dataItem at tap time, not from the text view.
    dial(dataItem.phone);
  }

  private void dial(String number) {
    if (TextUtils.isEmpty(number)) {
      return;
    }
    if (getContext() != null) {
      try {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call itself.
        Intent intent = new Intent(Intent.ACTION_DIAL,
            Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can handle the dial intent, a short toast is shown instead.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
          getContext().startActivity(intent);
        } else {
          ToastUtils.showShort("该设备不支持拨打电话");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected boolean isCancelableOnOutsideTouch() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_query_bus_contact;
  }

}
