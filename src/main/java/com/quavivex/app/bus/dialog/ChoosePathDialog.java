/*
 * Dialog that lists Path items with checkboxes and returns the chosen ones. Paths arrive through
 * the arguments Bundle and are read in parseArguments; initData installs PathAdapter over them and
 * disables Confirm while nothing is selected. Tapping a row toggles that path in selectedPaths and
 * refreshes Confirm, and Confirm hands the dialog and the selection to OnPathsChosenListener.
 * Cancel dismisses, while Confirm leaves dismissal to the listener.
 */
package com.quavivex.app.bus.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.CollectionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.common.base.BaseDialogFragment;
import com.quavivex.app.common.base.CommonViewHolder;
import com.quavivex.app.common.base.adapter.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoosePathDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_path;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void parseArguments(Bundle bundle) {
        // Key matches the one written by the list constructor.
        paths = (List<Path>) bundle.getSerializable("arg_paths");
    }

    @BindView(R.id.rvPath)
    RecyclerView rvPath;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    private List<Path> paths;
    /**
     * Keeps tap order; contains and remove rely on Path.equals.
     */
    private final List<Path> selectedPaths = new ArrayList<>();

    private void updateConfirmEnabled() {
        // Confirm is enabled exactly when at least one path is selected.
        btnConfirm.setEnabled(!CollectionUtils.isEmpty(selectedPaths));
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        // Back press cannot close the dialog; only Cancel or the listener's handling of Confirm
        // does.
        setCancelable(false);
        rvPath.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPath.setAdapter(new PathAdapter(getContext()));
        // Called after the adapter is set so Confirm starts disabled with no selection.
        updateConfirmEnabled();
    }

    @OnClick(R.id.btnCancel)
    void onClickCancelButton() {
        dismiss();
    }

    @OnClick(R.id.btnConfirm)
    void onClickOKButton() {
        // Also guards a click that lands while the selection is empty.
        if (CollectionUtils.isEmpty(selectedPaths)) {
            return;
        }
        if (listener != null) {
            // Passes the live selectedPaths list itself, so later toggles change what the listener
            // holds.
            listener.onPathsChosen(this, selectedPaths);
        }
    }

    public interface OnPathsChosenListener {
        void onPathsChosen(DialogFragment dialog, List<Path> paths);
    }

    private OnPathsChosenListener listener;

    public void setListener(OnPathsChosenListener listener) {
        this.listener = listener;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public ChoosePathDialog() {
    }

    /**
     * The paths go into the arguments, so a dialog the system recreates shows them again.
     */
    public ChoosePathDialog(List<Path> paths) {
        Bundle args = new Bundle();
        // Copied into an ArrayList, which is Serializable, for the Bundle; the Path elements are
        // serialized along with it.
        args.putSerializable("arg_paths", new ArrayList<>(paths));
        setArguments(args);
    }

    /**
     * Takes the outer paths field when constructed, so parseArguments must have run before
     * initData creates it.
     */
    private class PathAdapter extends SimpleAdapter<Path> {

        @Override
        protected int getLayoutId() {
            return R.layout.item_multi_select_path;
        }

        private PathAdapter(Context context) {
            super(context, paths);
        }

        /**
         * Flips the box and the membership together; for example selecting A then B gives [A, B],
         * and tapping A again leaves [B] and Confirm stays enabled.
         */
        private void togglePath(CheckBox checkBox, Path path, View v) {
            checkBox.setChecked(!checkBox.isChecked());
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else {
                selectedPaths.add(path);
            }
            updateConfirmEnabled();
        }

        @Override
        protected void bindItem(CommonViewHolder holder, Path data, int position) {
            holder.setText(R.id.tv_name, data.name);
            CheckBox checkBox = holder.findView(R.id.cb_check);
            // Rows are recycled, so the checkbox is reset from the selection on every bind.
            checkBox.setChecked(selectedPaths.contains(data));

            // The whole row is the tap target, and the checkbox is passed in so the visible state
            // flips with the selection.
            holder.itemView.setOnClickListener(v -> togglePath(checkBox, data, v));
        }

    }
}
