/*
 * Dialog that lists bus paths with checkboxes and gives the ticked ones to an OnMergeListener on
 * confirm. The paths travel in the fragment arguments, and parseArguments reads them back. An
 * inner adapter shares the dialog's selectedPaths list: each row tap toggles a path in that list
 * and re-checks whether confirm is enabled. initData uses rvPath and btnConfirm, so it depends on
 * initViews having bound them.
 */
package com.quavivex.app.bus.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.toast.CollectionUtils;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.common.base.BaseDialogFragment;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeBusDialog extends BaseDialogFragment {

  @BindView(R.id.rvPath)
  RecyclerView rvPath;

  @BindView(R.id.btnConfirm)
  TextView btnConfirm;

  /**
   * Read from the arguments; the adapter shows this same list.
   */
  private List<Path> paths;
  /**
   * Holds the selected paths in tap order. Membership is tested with contains, so Path's equals
   * decides whether two entries match.
   */
  private final List<Path> selectedPaths = new ArrayList<>();
  private OnMergeListener mergeListener;

  /**
   * The no-argument constructor lets the framework recreate the fragment; such an instance gets
   * its paths only from restored arguments.
   */
  public MergeBusDialog() {
  }

  /**
   * The paths go into the arguments, so a dialog the system recreates shows them again.
   */
  public MergeBusDialog(@NonNull List<Path> paths) {
    Bundle args = new Bundle();
    // The paths are copied into an ArrayList because putSerializable needs a Serializable value,
    // which a general List need not be.
    args.putSerializable("arg_paths", new ArrayList<>(paths));
    setArguments(args);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void parseArguments(Bundle args) {
    paths = (List<Path>) args.getSerializable("arg_paths");
  }

  @Override
  protected void initViews(View dialog) {
    ButterKnife.bind(this, dialog);
  }

  @Override
  protected void initData() {
    rvPath.setLayoutManager(new LinearLayoutManager(getContext()));
    rvPath.setAdapter(new MultiSelectPathAdapter(getContext()));
    // Confirm starts disabled, since nothing is selected yet.
    updateConfirmState();
  }

  public void setMergeListener(OnMergeListener mergeListener) {
    this.mergeListener = mergeListener;
  }

  @OnClick(R.id.btnCancel)
  void onClickCancelButton() {
    dismiss();
  }

  @OnClick(R.id.btnConfirm)
  void onClickOKButton() {
    if (CollectionUtils.isEmpty(selectedPaths)) {
      return;
    }
    if (mergeListener != null) {
      // The listener receives the live selectedPaths list, not a copy.
      mergeListener.onPathsMerged(selectedPaths);
    }
  }

  private void updateConfirmState() {
    btnConfirm.setEnabled(!CollectionUtils.isEmpty(selectedPaths));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_merge_bus;
  }

  public interface OnMergeListener {
    void onPathsMerged(List<Path> paths);
  }

  private class MultiSelectPathAdapter extends SimpleAdapter<Path> {

    private MultiSelectPathAdapter(Context context) {
      // Shares the dialog's paths list, the one its arguments hold.
      super(context, paths);
    }

    @Override
    protected int getLayoutId() {
      return R.layout.item_multi_select_path;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, Path item, int position) {
      holder.setText2(R.id.tv_name, item.name);
      CheckBox checkBox = holder.findView(R.id.cb_check);
      // Rows are recycled, so the checkbox is reset from the selection on every bind.
      checkBox.setChecked(selectedPaths.contains(item));
      holder.itemView.setOnClickListener(v -> toggleSelection(checkBox, item, v));
    }

    private void toggleSelection(CheckBox checkBox, Path item, View view) {
      // The checkbox is flipped directly for instant feedback, and the list is toggled to match.
      // For example, tapping the only ticked row unticks it, removes its path and disables
      // confirm.
      checkBox.setChecked(!checkBox.isChecked());
      if (selectedPaths.contains(item)) {
        selectedPaths.remove(item);
      } else {
        selectedPaths.add(item);
      }
      updateConfirmState();
    }

  }
}
