/*
 * Dialog that takes one line of text and passes it to the listener given by setListener. Confirm
 * trims the input and ignores blank entries, while cancel just dismisses.
 */
package com.quavivex.app.bus.dialog;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivex.app.bus.R;
import com.quavivex.app.common.base.BaseDialogFragment;
import com.quavivex.app.common.base.PopupSize;

public class InputTextDialog extends BaseDialogFragment {

  private OnConfirmListener listener;

  @BindView(R.id.etInput)
  EditText etInput;

  @Override
  protected void parseArguments(Bundle args) {
  }

  // 90% of the screen width, height wraps content (-2)
  @Override
  protected PopupSize getDialogSize(Point p) {
    return new PopupSize(p.x * 0.9, -2.0);
  }

  @Override
  protected void initViews(View dialog) {
    ButterKnife.bind(this, dialog);
  }

  @Override
  protected void initData() {
  }

  public void setListener(OnConfirmListener listener) {
    this.listener = listener;
  }

  @OnClick(R.id.btnCancel)
  public void onCancel() {
    dismiss();
  }

  @OnClick(R.id.btnOk)
  public void onConfirm() {
    // A null Editable counts as empty, and after trimming, whitespace-only input such as three
    // spaces is also empty, so the dialog stays open.
    String input = etInput.getText() == null ? "" : etInput.getText().toString().trim();
    if (TextUtils.isEmpty(input)) {
      return;
    }
    // The dialog is dismissed before the callback runs, and without a listener the text is simply
    // dropped.
    dismiss();
    if (listener != null) {
      listener.onConfirm(input);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_input_text;
  }

  public interface OnConfirmListener {
    void onConfirm(String text);
  }
}
