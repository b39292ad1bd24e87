/*
 * Dialog that lists path names as radio rows, lets at most one be selected, and gives the chosen
 * index to an OnPathSelectedListener on confirm. newInstance puts the names in the arguments and
 * parseArguments reads them back. An inner adapter renders the rows and records the choice in
 * selectedIndex. A title set through setTitle before initData replaces the layout's title.
 */
package com.quavivex.app.bus.dialog;

import app.toast.ToastUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivex.app.bus.R;
import com.quavivex.app.common.base.BaseDialogFragment;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectPathDialog extends BaseDialogFragment {

  @BindView(R.id.rv_path)
  RecyclerView rvPath;

  @BindView(R.id.tv_title)
  TextView tvTitle;

  private List<String> paths;

  private String title;

  /**
   * Index into paths of the selected row, or -1 when none is selected; the adapter both reads and
   * writes it.
   */
  private int selectedIndex = -1;

  private OnPathSelectedListener listener;

  public static SingleSelectPathDialog newInstance(List<String> paths) {
    SingleSelectPathDialog dialog = new SingleSelectPathDialog();
    Bundle bundle = new Bundle();
    // The cast requires the caller to pass an ArrayList, and any other List type throws
    // ClassCastException here.
    bundle.putStringArrayList("arg_path_list", (ArrayList<String>) paths);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  protected void parseArguments(Bundle args) {
    List<String> paths = args.getStringArrayList("arg_path_list");
    // A missing or empty list becomes a new empty list, so the adapter never gets null.
    if (paths == null || paths.isEmpty()) {
      this.paths = new ArrayList<>();
    } else {
      this.paths = paths;
    }
  }

  @Override
  protected void initViews(View dialog) {
    ButterKnife.bind(this, dialog);
  }

  @Override
  protected void initData() {
    if (this.title != null && !this.title.isEmpty()) {
      this.tvTitle.setText(this.title);
    }
    rvPath.setLayoutManager(new LinearLayoutManager(getContext()));
    rvPath.setAdapter(new SinglePathAdapter(getContext()));
  }

  public void setListener(OnPathSelectedListener listener) {
    this.listener = listener;
  }

  @OnClick(R.id.btn_cancel)
  void onClickCancelButton() {
    dismiss();
  }

  @OnClick(R.id.btn_ok)
  void onClickOKButton() {
    // With nothing chosen, a toast asks for a route and the listener is not called.
    if (selectedIndex == -1) {
      ToastUtils.showShort("请选择线路");
      return;
    }
    if (listener != null) {
      listener.onPathSelected(selectedIndex);
    }
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_single_select_path;
  }

  public interface OnPathSelectedListener {
    void onPathSelected(int index);
  }

  private class SinglePathAdapter extends SimpleAdapter<String> {

    private SinglePathAdapter(Context context) {
      super(context, paths);
    }

    @Override
    protected int getLayoutId() {
      return R.layout.item_single_select_path;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, String item, int position) {
      holder.setText2(R.id.tv_name, item);
      RadioButton radioButton = holder.findView(R.id.rb_check);
      // Because rows are reused, each bind sets the radio from selectedIndex so no stale check
      // survives.
      if (position == selectedIndex) {
        radioButton.setChecked(true);
      } else {
        radioButton.setChecked(false);
      }
      holder.itemView.setOnClickListener(v -> selectPosition(position, radioButton, v));
    }

    private void selectPosition(int position, RadioButton radioButton, View view) {
      if (selectedIndex == position) {
        // 取消选择
        selectedIndex = -1;
        radioButton.setChecked(false);
      } else {
        // Switching rows checks the tapped radio directly and rebinds the old row, which then
        // unchecks because it no longer matches selectedIndex. For example, moving from row 2 to
        // row 5 sets selectedIndex to 5 and rebinds row 2.
        int lastSelectPosition = selectedIndex;
        selectedIndex = position;
        radioButton.setChecked(true);
        if (lastSelectPosition != -1) {
          notifyItemChanged(lastSelectPosition);
        }
      }
    }
  }
}
