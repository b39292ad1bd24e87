/*
 * Lists the students bound to one route, lets the user pick some, and after a confirm dialog
 * removes them on the server and from the grid. onPreInit reads the route id and name from the
 * intent, and initData stops with a toast when the id is the -1 default. Students are loaded once
 * into the flat babies list and regrouped into groupBabyList for the adapter. The adapter is given
 * the same selectedBabies list and updateDeleteButton as its callback, so the grid and this class
 * share one selection. After a successful removal the selection is subtracted from babies and the
 * groups are rebuilt.
 */
package com.quavivex.app.bus.func.baby;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import app.toast.ToastUtils;

import com.quavivex.app.bus.AppModeConstants;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.DeleteStudentAdapter;
import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.bean.GroupBaby;
import com.quavivex.app.bus.bean.IBaby;
import com.quavivex.app.bus.binding.DeleteStudentBinding;
import com.quavivex.app.bus.data.bean.PathBabyResult;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Clazz;
import com.quavivex.app.bus.utils.GroupBabyUtils;
import com.quavivex.app.common.view.LoadingView;
import com.quavivex.http.BaseResponse;
import com.quavivex.http.DataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路学生管理 - 删除学生
 */
public class DeleteStudentActivity extends BusBaseActivity<DeleteStudentBinding> {

    /**
     * Holds -1 when the intent has no "arg_path_id" extra; initData checks for that value before
     * any request.
     */
    private long pathId;    // 线路ID
    private String pathName;   // 线路名称
    /**
     * The adapter's data, always rebuilt from babies by GroupBabyUtils; it is final and changed
     * only in place because the adapter keeps this reference.
     */
    private final List<GroupBaby> groupBabyList = new ArrayList<>();
    private final List<IBaby> babies = new ArrayList<>();
    /**
     * Shared with the adapter, which receives it in initView; clearing or filling it here changes
     * what the grid shows as checked once notified.
     */
    private final List<IBaby> selectedBabies = new ArrayList<>();
    private DeleteStudentAdapter adapter;

    @Override
    protected DeleteStudentBinding inflateBinding() {
        return DeleteStudentBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // Sets the label before anything is selected, so the button shows a count of 0.
        updateDeleteButton();
        binding.loadingView.setEmptyMessage("该线路未绑定学生");
        binding.loadingView.setCallback(() -> retryLoad());
        binding.rvStudents.setLayoutManager(new GridLayoutManager(this, AppModeConstants.GRID_SPAN_COUNT));
        // The adapter receives these exact list instances, so every later update must mutate them
        // rather than assign new lists.
        adapter = new DeleteStudentAdapter(this, groupBabyList, selectedBabies, this::updateDeleteButton, 1);
        binding.rvStudents.setAdapter(adapter);

        binding.btnDelete.setOnClickListener(this::onDeleteClick);
        binding.btnCancel.setOnClickListener(this::onClearClick);
    }

    @Override
    public void initData() {
        if (pathId == -1) {
            ToastUtils.showShort("参数错误!");
            return;
        }
        loadBabies();
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();

        pathId = getIntent().getLongExtra("arg_path_id", -1);
        pathName = getIntent().getStringExtra("arg_path_name");
        // String concatenation prints "null" in the title when the name extra is missing.
        binding.toolbar.setTitle("学生列表(线路: " + pathName + ")");
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    private void onClearClick(View view) {
        clearSelection();
    }

    private void clearSelection() {
        if (selectedBabies.isEmpty()) {
            return;
        }

        selectedBabies.clear();
        // The full refresh redraws every cell, so all check marks disappear together.
        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    private void onDeleteClick(View v) {
        tryDeleteSelected();
    }

    /**
     * 尝试删除所选学生
     */
    private void tryDeleteSelected() {
        if (selectedBabies.isEmpty()) {
            ToastUtils.showShort("请选择要删除的学生");
            return;
        }

        showDeleteConfirm();
    }

    // 加载线路绑定的学生
    private void loadBabies() {
        BusRepositoryFactory.getRepository()
                .getPathBabies(pathId)
                .subscribe(new BaseObserver<DataResponse<PathBabyResult>>(this, "正在获取学生信息...") {
                    @Override
                    protected void onSuccess(DataResponse<PathBabyResult> response) {
                        bindBabies(response.data.babyList, response.data.clazzList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // FAIL mode shows the loading view's retry, which calls retryLoad.
                        binding.loadingView.setMode(LoadingView.Mode.FAIL);
                    }
                });
    }

    private void bindBabies(List<Baby> babyList, List<Clazz> clazzList) {
        // A missing list from the server is shown the same way as a route with no students.
        if (babyList == null || clazzList == null) {
            binding.loadingView.setMode(LoadingView.Mode.EMPTY);
            return;
        }

        if (!babyList.isEmpty()) {
            for (Baby b : babyList) {
                // Each student takes the class whose id equals its classId; if several match, the
                // last one wins, and with no match clazz is left as it was. For 40 students and 5
                // classes this makes 200 comparisons.
                for (Clazz c : clazzList) {
                    if (c.id == b.classId) {
                        b.clazz = c;
                    }
                }
            }

            // The loaded students are appended to babies, and the grouping is then built from the
            // whole babies list.
            babies.addAll(babyList);
            groupBabyList.addAll(GroupBabyUtils.convertBaby2GroupBaby(babies));
            adapter.notifyDataSetChanged();
            binding.loadingView.setMode(LoadingView.Mode.SUCCESS);
        } else {
            binding.loadingView.setMode(LoadingView.Mode.EMPTY);
        }
    }

    private void removeDeletedBabies() {
        // removeAll matches by the IBaby objects' equals. With 10 students and 3 selected, 7
        // remain and the groups are rebuilt from those 7.
        babies.removeAll(selectedBabies);
        groupBabyList.clear();
        groupBabyList.addAll(GroupBabyUtils.convertBaby2GroupBaby(babies));
        // Emptying the selection afterwards resets the button count to 0.
        selectedBabies.clear();
        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    private void retryLoad() {
        loadBabies();
        // The view switches back to content mode as soon as the request starts; the observer later
        // sets FAIL, EMPTY or SUCCESS.
        binding.loadingView.setMode(LoadingView.Mode.SUCCESS);
    }

    /**
     * 展示确认删除弹窗
     */
    private void showDeleteConfirm() {
        AlertDialog d = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定将这些学生从当前线路中删除吗?")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    deleteSelectedBaby();
                })
                .create();
        // Touching outside does not close the dialog. The back key still can, because
        // setCancelable is left on.
        d.setCanceledOnTouchOutside(false);
        d.show();
    }

    private void updateDeleteButton() {
        // The string resource is a format filled with the selection size, so 3 selected students
        // put 3 into the label.
        binding.btnDelete.setText(String.format(getString(R.string.btn_delete_student), selectedBabies.size()));
    }

    /**
     * 删除线路绑定的学生
     */
    private void deleteSelectedBaby() {
        // 仅提交所选列表中第一个学生的ID
        String babyId = "" + selectedBabies.get(0).getBabyId();
        // get(0) needs a non-empty selection, which tryDeleteSelected ensures before the confirm
        // dialog can appear.
        BusRepositoryFactory.getRepository()
                .removeBabies(babyId, pathId)
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // On success removeDeletedBabies drops the whole selection locally.
                        removeDeletedBabies();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }
}
