/*
 * Shows the students of one bus route who are in one state (on the bus, at home or at school) and
 * lets the user act on a selection of them. readIntent reads the state and route from the launch
 * Intent and loads rows from the local ObjectBox store into babies. It converts those into grouped
 * rows in groupBabies and refreshes the adapter. The options menu sets a Mode, which decides what
 * an item click does and which bottom buttons show; every mode change clears selectedBabies, a
 * list the adapter shares. Action buttons confirm, call the bus repository, and on success update
 * the local rows and the store, or post an event.
 */
package com.quavivex.app.bus.func.baby;

import app.db.DbHelper;
import app.toast.CollectionUtils;
import app.toast.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.quavivex.app.bus.AppModeConstants;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.StateStudentAdapter;
import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.bean.GroupBaby;
import com.quavivex.app.bus.bean.IBaby;
import com.quavivex.app.bus.bean.Notice;
import com.quavivex.app.bus.binding.StateStudentListBinding;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.control.BusPickupManagerImpl;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Baby_;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.SwipeBaby;
import com.quavivex.app.bus.database.entity.SwipeBaby_;
import com.quavivex.app.bus.event.EventDeleteBaby;
import com.quavivex.app.bus.utils.GroupBabyUtils;
import com.quavivex.app.common.view.LoadingView;
import com.quavivex.http.BaseResponse;
import com.quavivex.http.DataResponse;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state lives in the lists below, and the adapter is handed groupBabies and selectedBabies
 * themselves, so each change to them is followed by a notify call on the adapter.
 */
public class StateStudentListActivity
    extends BusBaseActivity<StateStudentListBinding> {

    // 学生数据Box
    private final io.objectbox.Box<Baby> babyBox =
        DbHelper.getInstance().getBox(Baby.class);

    /**
     * Holds swipe records; those with the on-bus status and this route's pathId are treated as the
     * students on the bus.
     */
    private final io.objectbox.Box<SwipeBaby> swipeBabyBox =
        DbHelper.getInstance().getBox(SwipeBaby.class);

    // 学生状态及线路ID
    private BabyState babyState;
    /**
     * Stays -1 when the Intent lacks the route extra, and readIntent then loads nothing.
     */
    private long pathId;

    // 通知模板列表
    private final List<Notice> notices = new ArrayList<>();
    // adapter
    private StateStudentAdapter adapter;
    // 学生列表
    private final List<GroupBaby> groupBabies = new ArrayList<>();
    // 已选学生
    private final List<IBaby> selectedBabies = new ArrayList<>();
    // 对应的孩子列表
    private final List<IBaby> babies = new ArrayList<>();
    // title builder
    private final StringBuilder titleBuilder = new StringBuilder();
    // 模式
    private Mode mode = Mode.NONE;

    /**
     * Packs the route id, route name and state under the extra keys that readIntent reads back;
     * the state travels as a Serializable, so the keys here and in readIntent must stay in step.
     */
    public static void start(Activity activity, long pathId, String pathName,
        BabyState babyState) {
        // 启动
        Intent intent = new Intent(activity, StateStudentListActivity.class);
        intent.putExtra("arg_path_id", pathId);
        intent.putExtra("arg_path_name", pathName);
        intent.putExtra("arg_babyState", babyState);
        activity.startActivity(intent);
    }

    /**
     * Runs from initData and again from onRetry. It appends to titleBuilder and the loaders append
     * to the lists, so callers reset those first or the title and rows double up. With a null
     * state or a missing route id it returns with no title and no data.
     */
    private void readIntent() {
        if (this.getIntent() == null) {
            return;
        }
        // 状态
        babyState =
            (BabyState) this.getIntent().getSerializableExtra("arg_babyState");
        // 线路ID
        pathId = this.getIntent().getLongExtra("arg_path_id", -1);
        // 线路名称
        String pathName = this.getIntent().getStringExtra("arg_path_name");
        // 参数正确。加载对应的数据
        if (babyState == null || pathId == -1) {
            return;
        }
        switch (babyState) {
            case ON_BUS:
                titleBuilder.append(pathName)
                    .append(" ")
                    .append("在车");
                loadOnBusBabies();
                break;

            case AT_HOME:
                titleBuilder.append(pathName)
                    .append(" ")
                    .append("在家");
                loadBabiesByState(BabyState.AT_HOME);
                break;

            case AT_SCHOOL:
                titleBuilder.append(pathName)
                    .append(" ")
                    .append("在校");
                loadBabiesByState(BabyState.AT_SCHOOL);
                break;

            // Any other state gets a generic title and no load, so no count is ever appended.
            default:
                titleBuilder.append("学生列表");
                ToastUtils.showShort("参数错误，功能无法使用");
                break;
        }
    }

    /**
     * 加载对应线路此状态的所有学生
     */
    private void loadBabiesByState(BabyState babyState) {
        // A Path carrying only the id, used with List.contains below, so the membership test
        // depends on how Path defines equality.
        final Path path = new Path(pathId);

        // First collects this route's on-bus swipe records, so that students already on the bus
        // are left out of the at-home or at-school list.
        QueryBuilder<SwipeBaby> swipeBabyQueryBuilder =
            swipeBabyBox.query();
        swipeBabyQueryBuilder.equal(SwipeBaby_.status,
            BabyState.ON_BUS.status);
        swipeBabyQueryBuilder.and();
        swipeBabyQueryBuilder.equal(SwipeBaby_.pathId, pathId);
        final List<SwipeBaby> swipeBabies = swipeBabyQueryBuilder.build().find();

        QueryBuilder<Baby> queryBuilder = babyBox.query();
        queryBuilder.equal(Baby_.status,
            babyState.status);
        // Runs for each stored student with the wanted status. It keeps one only if its path list
        // holds this route and no on-bus swipe record has the same id. The inner loop makes the
        // cost students times swipe records.
        queryBuilder.filter(baby -> {
            if (!baby.pathList.contains(path)) {
                return false;
            }

            for (SwipeBaby swipeBaby : swipeBabies) {
                if (swipeBaby.id == baby.id) {
                    return false;
                }
            }
            return true;
        });

        final List<Baby> list = queryBuilder.build().find();
        // The count shown is the flat student count, taken before grouping adds header rows.
        updateTitleCount(list.size());
        babies.addAll(list);
        // Groups are built from the whole babies list, which is empty before each load, so
        // groupBabies holds exactly one grouping of the current load.
        groupBabies.addAll(GroupBabyUtils.convertBaby2GroupBaby(babies));
        // notify data change
        adapter.notifyDataSetChanged();

        // The rows are still added and the adapter notified; only the loading view switches to its
        // empty message.
        if (list.isEmpty()) {
            binding.loadingView.setMode(LoadingView.Mode.EMPTY);
        }
    }

    /**
     * 加载在车学生
     */
    private void loadOnBusBabies() {
        // Swipe records themselves serve as the list items here, since they are IBaby instances;
        // no Baby rows are read.
        QueryBuilder<SwipeBaby> queryBuilder =
            swipeBabyBox.query();
        queryBuilder.equal(SwipeBaby_.status,
            BabyState.ON_BUS.status);
        queryBuilder.and();
        queryBuilder.equal(SwipeBaby_.pathId, pathId);
        // The title count and the empty state both follow the number of swipe records found.
        List<SwipeBaby> list = queryBuilder.build().find();
        updateTitleCount(list.size());
        babies.addAll(list);
        groupBabies.addAll(GroupBabyUtils.convertBaby2GroupBaby(babies));
        // notify data change
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            binding.loadingView.setMode(LoadingView.Mode.EMPTY);
        }
    }

    /**
     * 刷新数据及UI
     */
    private void refreshAfterLeave() {
        // 设置为请假
        for (IBaby baby : selectedBabies) {
            // Each selected student is matched to list rows by babyId, skipping group header rows.
            // Every matching row is marked as on leave.
            for (GroupBaby groupBaby : groupBabies) {
                if (!groupBaby.isGroup) {
                    if (groupBaby.data.getBabyId() == baby.getBabyId()) {
                        groupBaby.data.setLeaved();
                    }
                }
            }
        }
        // Clearing the selection lets updateLeaveButton reset the send caption to a count of zero.
        selectedBabies.clear();
        adapter.notifyDataSetChanged();
        updateLeaveButton();
    }

    /**
     * 创建ViewBinding
     */
    @Override
    protected StateStudentListBinding inflateBinding() {
        return StateStudentListBinding.inflate(getLayoutInflater());
    }

    /**
     * Gives code outside this activity read access to the current mode.
     */
    public Mode getMode() {
        return mode;
    }

    @Override
    public void initView() {
        // Sets the button captions once with a count of zero before any mode is chosen, so hidden
        // buttons already carry formatted text.
        updateLeaveButton();
        updateDeleteButton();
        updateEditButtons();

        //设置无数据时候提示消息
        binding.loadingView.setEmptyMessage("查询不到学生");
        //设置点击重试的回调
        binding.loadingView.setCallback(this::onRetry);

        // The grid column count comes from a shared app constant.
        GridLayoutManager layoutManager = new GridLayoutManager(this,
            AppModeConstants.GRID_SPAN_COUNT);
        binding.rvStudents.setLayoutManager(layoutManager);

        // 列表view
        adapter = new StateStudentAdapter(this, groupBabies, selectedBabies,
            this::onItemClick);
        // Loaders and setMode call notify on this adapter, so it has to be set before they run.
        binding.rvStudents.setAdapter(adapter);

        // 从本地加载模板列表
        List<Notice> list = BusPickupManagerImpl.getInstance().getNotices();
        // Templates already cached in the pickup manager are copied in, so the menu can show them
        // without a fetch. A null or empty cache leaves notices empty, and fetchNoticeTemplates
        // fills it later.
        if (list != null && !list.isEmpty()) {
            notices.addAll(list);
        }

        binding.btnCancel.setOnClickListener(this::onCancelModeClick);
        binding.btnSend.setOnClickListener(this::onNotifyClick);
        binding.btnDeleteBaby.setOnClickListener(this::onRemoveClick);
        binding.btnLiveSchool.setOnClickListener(this::onLiveSchoolClick);
        binding.btnNightClasses.setOnClickListener(this::onNightClassClick);
        binding.btnStandard.setOnClickListener(this::onStandardClick);
    }

    @Override
    public void initData() {
        // All loading, and the title, come from readIntent.
        readIntent();
    }

    /**
     * 添加模式切换
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notify, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // The notify item always drops back to NONE first, because fetchNoticeTemplates opens the
        // school notice dialog on success only while the mode is NONE.
        if (itemId == R.id.menu_notify) {
            setMode(Mode.NONE);
            // 显示通知框
            if (notices.isEmpty()) {
                // 从服务器拉取通知列表
                fetchNoticeTemplates();
            } else {
                // 已初始化，显示列表
                showSchoolNoticeDialog();
            }
        } else if (itemId == R.id.menu_leave) {
            // Leave mode only preloads templates here; the leave notice dialog opens later from
            // the send button.
            setMode(Mode.LEAVE);
            // 加载模板数据
            if (notices.isEmpty()) {
                fetchNoticeTemplates();
            }
        } else if (itemId == R.id.menu_delete) {
            setMode(Mode.DELETE);
        } else if (itemId == R.id.menu_edit) {
            setMode(Mode.EDIT);
        }
        return true;
    }

    /**
     * 控制菜单项的显示
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 只有在校、在家学生显示第二个菜单项
        if (babyState == BabyState.AT_HOME ||
            babyState == BabyState.AT_SCHOOL) {
            // Menu items are addressed by position in menu_notify, so reordering that menu changes
            // which items these rules hide.
            menu.getItem(1).setVisible(true);
        } else {
            menu.getItem(1).setVisible(false);
        }

        // 只有接学生方向且在家学生显示第三个菜单项
        if (BusPickupManagerImpl.getInstance().getDirection() == BusDirection.PICK_UP &&
            babyState == BabyState.AT_HOME) {
            menu.getItem(2).setVisible(true);
        } else {
            menu.getItem(2).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    private void setMode(Mode mode) {
        // Choosing the current mode again does nothing, which keeps the existing selection.
        if (this.mode == mode) {
            return;
        }
        // A real mode change drops the selection and redraws every row, since selection marks and
        // click behaviour depend on the mode.
        selectedBabies.clear();
        this.mode = mode;

        adapter.notifyDataSetChanged();
        // Each branch sets the visibility of every bottom view, hiding the rest, and refreshes the
        // visible captions from the now empty selection.
        if (this.mode == Mode.LEAVE) {
            binding.btnDeleteBaby.setVisibility(View.GONE);
            binding.btnNightClasses.setVisibility(View.GONE);
            binding.btnLiveSchool.setVisibility(View.GONE);
            binding.btnStandard.setVisibility(View.GONE);

            binding.btnSend.setVisibility(View.VISIBLE);
            binding.btnCancel.setVisibility(View.VISIBLE);
            binding.bottomDivide.setVisibility(View.VISIBLE);
            updateLeaveButton();
        } else if (this.mode == Mode.DELETE) {
            binding.btnSend.setVisibility(View.GONE);
            binding.btnNightClasses.setVisibility(View.GONE);
            binding.btnLiveSchool.setVisibility(View.GONE);
            binding.btnStandard.setVisibility(View.GONE);

            binding.btnDeleteBaby.setVisibility(View.VISIBLE);
            binding.btnCancel.setVisibility(View.VISIBLE);
            binding.bottomDivide.setVisibility(View.VISIBLE);
            updateDeleteButton();
        } else if (this.mode == Mode.EDIT) {
            binding.btnDeleteBaby.setVisibility(View.GONE);
            binding.btnSend.setVisibility(View.GONE);
            binding.bottomDivide.setVisibility(View.VISIBLE);

            binding.btnNightClasses.setVisibility(View.VISIBLE);
            binding.btnStandard.setVisibility(View.VISIBLE);
            binding.btnLiveSchool.setVisibility(View.VISIBLE);
            binding.btnCancel.setVisibility(View.VISIBLE);
            updateEditButtons();
        } else {
            // NONE hides every bottom control, the divider included.
            binding.btnDeleteBaby.setVisibility(View.GONE);
            binding.btnSend.setVisibility(View.GONE);
            binding.btnCancel.setVisibility(View.GONE);
            binding.btnLiveSchool.setVisibility(View.GONE);
            binding.btnNightClasses.setVisibility(View.GONE);
            binding.btnStandard.setVisibility(View.GONE);
            binding.bottomDivide.setVisibility(View.GONE);
        }
    }

    private void updateTitleCount(int count) {
        // Appends to whatever prefix readIntent wrote, and nothing resets the builder here, so it
        // runs once per load.
        titleBuilder.append(count).append("人");

        // Uses the support action bar when one is set, otherwise writes the title straight onto
        // the toolbar view.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleBuilder.toString());
        } else {
            binding.toolbar.setTitle(titleBuilder.toString());
        }
    }

    /**
     * Fills the send caption resource with the selected count in Locale.CHINA; the delete and edit
     * captions below use the default locale.
     */
    private void updateLeaveButton() {
        binding.btnSend.setText(
            String.format(Locale.CHINA, getString(R.string.btn_send),
                selectedBabies.size()));
    }

    private void updateDeleteButton() {
        binding.btnDeleteBaby.setText(
            String.format(getString(R.string.btn_delete_student),
                selectedBabies.size()));
    }

    /**
     * All three edit buttons share one count, since the same selection receives whichever bus type
     * is chosen.
     */
    private void updateEditButtons() {
        int count = selectedBabies.size();
        binding.btnLiveSchool.setText(
            String.format(getString(R.string.btn_live_school), count));
        binding.btnNightClasses.setText(
            String.format(getString(R.string.btn_night_classes), count));
        binding.btnStandard.setText(
            String.format(getString(R.string.btn_standard), count));
    }

    /**
     * 重试回调
     */
    private void onRetry() {
        // Resets the loading view, the title and the lists, then runs the whole intent read and
        // load again.
        binding.loadingView.setMode(LoadingView.Mode.SUCCESS);
        titleBuilder.setLength(0);
        babies.clear();
        groupBabies.clear();
        readIntent();
    }

    private void onItemClick(int pos, IBaby baby) {
        // Leave mode toggles membership with no limit and redraws only the tapped row.
        if (mode == Mode.LEAVE) {
            // 请假
            if (selectedBabies.contains(baby)) {
                // 已经选择。移除
                selectedBabies.remove(baby);
            } else {
                // 未选择，添加
                selectedBabies.add(baby);
            }

            // 更新
            adapter.notifyItemChanged(pos);
            // 更新button
            updateLeaveButton();
        } else if (mode == Mode.DELETE) {
            // 删除模式。判断是否已选择
            if (selectedBabies.contains(baby)) {
                // 包含。移除; 并刷新
                selectedBabies.remove(baby);
                // Deselecting always works. A new pick is refused once one student is selected, so
                // the selection holds 0 or 1 entries, and the toast reports the limit of 1.
                adapter.notifyItemChanged(pos);
            } else {
                // 不包含。添加;判断数量是否超限
                if (selectedBabies.size() >=
                    1) {
                    // 超限
                    ToastUtils.showShort(String.format(Locale.CHINA,
                        getString(R.string.format_baby_max_delete_count), 1));
                } else {
                    // 不超限
                    selectedBabies.add(baby);
                    adapter.notifyItemChanged(pos);
                }
            }

            // 更新文字提示
            updateDeleteButton();
        } else if (mode == Mode.EDIT) {
            // 给其他的更改状态
            if (selectedBabies.contains(baby)) {
                // 包含。移除; 并刷新
                selectedBabies.remove(baby);
                // Edit mode toggles like leave mode, with no limit.
                adapter.notifyItemChanged(pos);
            } else {
                // 不包含。添加
                selectedBabies.add(baby);
                adapter.notifyItemChanged(pos);
            }
            // 更新文字提示
            updateEditButtons();
        } else {
            // 显示baby信息
            if (baby instanceof Baby) {
                // Baby rows open the info dialog directly. Other IBaby rows, such as swipe
                // records, are resolved to the stored Baby by babyId, and if none is stored the
                // tap does nothing.
                showBabyInfoDialog((Baby) baby);
            } else {
                QueryBuilder<Baby> queryBuilder =
                    babyBox.query();
                queryBuilder.equal(Baby_.id,
                    baby.getBabyId());
                Baby storedBaby = queryBuilder.build().findFirst();
                if (storedBaby != null) {
                    showBabyInfoDialog(storedBaby);
                }
            }
        }
    }

    private void onCancelModeClick(View view) {
        setMode(Mode.NONE);
    }

    private void onNotifyClick(View sender) {
        // Each action button passes checkSelection first, so no dialog or request starts with an
        // empty selection.
        if (!checkSelection()) {
            return;
        }

        showLeaveNoticeDialog();
    }

    private void onRemoveClick(View sender) {
        if (!checkSelection()) {
            return;
        }

        confirmRemoveFromPath();
    }

    private void onLiveSchoolClick(View sender) {
        if (!checkSelection()) {
            return;
        }

        showStateChangeConfirm(this::switchToLiveSchool);
    }

    private void onNightClassClick(View sender) {
        if (!checkSelection()) {
            return;
        }

        showStateChangeConfirm(this::switchToNightClasses);
    }

    private void onStandardClick(View sender) {
        if (!checkSelection()) {
            return;
        }

        showStateChangeConfirm(this::switchToStandard);
    }

    private void onSendTargetChosen(String[] content, String title,
        DialogInterface dialog, int which) {
        // Only the exact text 家长 maps to target 1; any other value in content[0] is sent as 2.
        String target = content[0];
        // 发送：1 家长，2 班主任
        sendLeaveNotice(title,
            target.equals("家长") ? 1 : 2);
    }

    /**
     * The chosen template text becomes the leave notice title passed on to the target dialog.
     */
    private void onLeaveNoticeChosen(String[] content,
        DialogInterface dialog, int which) {
        // 选择发送对象
        showSendTargetDialog(content[0]);
    }

    private void onSchoolNoticeChosen(String[] content,
        DialogInterface dialog, int which) {
        sendNotice(content[0]);
    }

    /**
     * 弹窗选择发送对象，即 家长还是班主任
     *
     * @param title 通知内容
     */
    private void showSendTargetDialog(String title) {
        String[] items = new String[] {
            "家长",
            "班主任"
        };
        // A one-element array, so the item-click lambda can store the choice that the positive
        // button later reads.
        final String[] target = {""};

        // No item is preselected, since the checked index is -1.
        new AlertDialog.Builder(this)
            .setSingleChoiceItems(items, -1,
                (dialog, which) -> target[0] = items[which])
            .setPositiveButton("发送", (dialog, which) -> {
                onSendTargetChosen(target, title, dialog, which);
            })
            .setNegativeButton("取消",
                (dialog, which) -> dialog.dismiss())
            .setTitle("发送对象")
            .show();
    }

    private boolean checkSelection() {
        if (selectedBabies.isEmpty()) {
            // Shows a resource toast and returns false, and every caller then stops without
            // acting.
            ToastUtils.showResShort(R.string.please_select_student);
            return false;
        }

        return true;
    }

    /**
     * 显示弹窗 确定要修改xxx状态吗
     */
    private void showStateChangeConfirm(
        @NonNull ConfirmCallback confirmCallback) {
        // Builds a message such as 确定修改(a,b)状态吗? from the selected names; the callback runs only
        // on 确定.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("确定修改(");
        appendSelectedNames(stringBuilder);
        stringBuilder.append(")状态吗?");
        showConfirmDialog(stringBuilder.toString(), confirmCallback);
    }

    interface ConfirmCallback {
        void onConfirm();
    }

    private void showConfirmDialog(String message,
        ConfirmCallback confirmCallback) {
        // Dismisses before running the callback. Tapping outside does not close the dialog.
        Dialog dialog = new AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage(message)
            .setNegativeButton("取消", (dlg, which) -> dlg.dismiss())
            .setPositiveButton("确定", (dlg, which) -> {
                dlg.dismiss();
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 校车通知的对话框
     */
    private void showSchoolNoticeDialog() {
        // With no templates this returns silently; the menu path fetches first in that case.
        if (notices.isEmpty()) {
            return;
        }

        int size = notices.size();
        String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = notices.get(i).content;
        }
        // A holder array, as in the other choice dialogs.
        final String[] content = {""};

        new AlertDialog.Builder(this)
            .setSingleChoiceItems(items, -1,
                (dialog, which) -> content[0] = items[which])
            .setPositiveButton("发送", (dialog, which) -> {
                onSchoolNoticeChosen(content, dialog, which);
            })
            .setNegativeButton("取消",
                (dialog, which) -> dialog.dismiss())
            .setTitle("校车通知")
            .show();
    }

    /**
     * 请假通知的对话框
     */
    private void showLeaveNoticeDialog() {
        // Returns silently when no templates exist, so the send button then shows nothing.
        if (notices.isEmpty()) {
            return;
        }

        int size = notices.size();
        String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = notices.get(i).content;
        }
        final String[] title = {""};

        new AlertDialog.Builder(this)
            .setSingleChoiceItems(items, -1,
                (dialog, which) -> title[0] = items[which])
            .setPositiveButton("发送", (dialog, which) -> {
                onLeaveNoticeChosen(title, dialog, which);
            })
            .setNegativeButton("取消",
                (dialog, which) -> dialog.dismiss())
            .setTitle("请假通知")
            .show();
    }

    private void fetchNoticeTemplates() {
        // The BaseObserver gets this activity and a progress message.
        BusRepositoryFactory.getRepository().getNotices()
            .subscribe(new BaseObserver<DataResponse<List<Notice>>>(this,
                "正在获取通知模板...") {

                @Override
                protected void onSuccess(
                    DataResponse<List<Notice>> response) {
                    if (response.data != null && !response.data.isEmpty()) {
                        // Results are stored in the pickup manager as well as in notices.
                        BusPickupManagerImpl.getInstance().setNotices(response.data);
                        notices.addAll(response.data);

                        // 显示
                        if (mode == Mode.NONE) {
                            showSchoolNoticeDialog();
                        }
                    } else {
                        // An empty or null result leaves notices empty, so the next menu tap
                        // fetches again.
                        ToastUtils.showShort("请预设通知模板");
                    }
                }
            });
    }

    /**
     * 请假
     */
    private void sendLeaveNotice(String title, int target) {
        if (selectedBabies.isEmpty()) {
            ToastUtils.showShort("未选中学生，发送失败");
            return;
        }

        // Joins the selected babyIds with commas, e.g. ids 7 and 9 give "7,9".
        int length = selectedBabies.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(selectedBabies.get(i).getBabyId());
            if (i < length - 1) {
                builder.append(",");
            }
        }

        BusRepositoryFactory.getRepository()
            .sendLeaveNotice(builder.toString(), title, target)
            .subscribe(new BaseObserver<BaseResponse>(this, "正在发送请假通知...") {

                @Override
                protected void onSuccess(BaseResponse response) {
                    ToastUtils.showShort("发送成功！");
                    // Rows are marked on leave and the selection cleared only here; nothing in
                    // this method touches the selection when the request fails.
                    refreshAfterLeave();
                }
            });
    }

    /**
     * 已选择 学生名字
     */
    private void appendSelectedNames(StringBuilder builder) {
        if (selectedBabies.isEmpty()) {
            return;
        }

        // Names are joined with commas in selection order, with no trailing comma.
        final int length = selectedBabies.size();
        for (int i = 0; i < length; i++) {
            IBaby baby = selectedBabies.get(i);
            builder.append(baby.getBabyName());
            if (i < length - 1) {
                builder.append(",");
            }
        }
    }

    /**
     * 校车通知
     */
    private void sendNotice(String title) {
        // Sends to the student rows of the whole list in groupBabies, not to the selection.
        if (groupBabies.isEmpty()) {
            ToastUtils.showShort("学生列表为空，发送失败");
            return;
        }

        final int length = groupBabies.size();
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            GroupBaby baby = groupBabies.get(i);
            // Header rows are skipped when collecting ids.
            if (!baby.isGroup) {
                builder.append(baby.data.getBabyId());
                if (i < length - 1) {
                    builder.append(",");
                }
            }
        }
        BusRepositoryFactory.getRepository()
            .sendNotice(builder.toString(), title)
            .subscribe(new BaseObserver<BaseResponse>(this, "正在发送通知...") {
                @Override
                protected void onSuccess(BaseResponse response) {
                    ToastUtils.showShort("通知发送成功！");
                }
            });
    }

    /**
     * 删除线路上的baby
     */
    private void confirmRemoveFromPath() {
        StringBuilder builder = new StringBuilder();
        builder.append("确定将(");
        appendSelectedNames(builder);
        builder.append(")从当前线路中删除吗?");
        // On 确定, deleteSelected sends the request.
        showConfirmDialog(builder.toString(), this::deleteSelected);
    }

    private void deleteSelected() {
        // Sends the route id with the ids so the students are removed from this route; the local
        // lists change only in onSuccess.
        BusRepositoryFactory.getRepository()
            .removeBabies(buildIdList(Mode.DELETE), pathId)
            .subscribe(new BaseObserver<BaseResponse>() {

                @Override
                protected void onSuccess(BaseResponse response) {
                    removeDeletedBabies();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtils.showShort(e.getMessage());
                }
            });
    }

    /**
     * 组装学生id列表
     *
     * @param mode 模式
     * @return 学生id列表
     */
    @NonNull
    private String buildIdList(Mode mode) {
        // An empty selection gives "", one student gives its id alone, e.g. "12", and more give a
        // comma-joined list, e.g. "12,15".
        if (selectedBabies.isEmpty()) {
            return "";
        }
        StringBuilder sb;
        String idList;
        int size;
        int i;
        size = selectedBabies.size();
        if (size > 1) {
            sb = new StringBuilder();
            for (i = 0; i < size; i++) {
                sb.append(selectedBabies.get(i).getBabyId());
                if (i < size - 1) {
                    sb.append(",");
                }
            }
            idList = sb.toString();
        } else {
            idList = "" + selectedBabies.get(0).getBabyId();
        }
        return idList;
    }

    private void updateBusType(int busType) {
        // Uses the same id list as delete; local rows are updated only after the server accepts.
        BusRepositoryFactory.getRepository()
            .setBabyType(buildIdList(Mode.DELETE), busType)
            .subscribe(new BaseObserver<BaseResponse>() {

                @Override
                protected void onSuccess(BaseResponse response) {
                    applyBusType(busType);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtils.showShort(e.getMessage());
                }
            });
    }

    /**
     * 移除删除的baby
     */
    private void removeDeletedBabies() {
        // removeAll depends on IBaby equality; groups are then rebuilt from the shortened flat
        // list.
        babies.removeAll(selectedBabies);
        groupBabies.clear();
        groupBabies.addAll(GroupBabyUtils.convertBaby2GroupBaby(babies));

        EventDeleteBaby event = new EventDeleteBaby();
        event.pathId = pathId;
        // The event carries pathId plus babyId for one student or babyIds for several. It is built
        // from the selection, so the selection is cleared only after posting.
        if (!selectedBabies.isEmpty()) {
            int size = selectedBabies.size();
            if (size == 1) {
                event.babyId = selectedBabies.get(0).getBabyId();
            } else {
                event.babyIds = new long[size];
                for (int i = 0; i < size; i++) {
                    event.babyIds[i] = selectedBabies.get(i).getBabyId();
                }
            }

            // 通知更新
            EventBus.getDefault().post(event);

            selectedBabies.clear();
        }
        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    private void switchToStandard() {
        // The codes 1, 3 and 4 go to the server unchanged and are written locally by applyBusType.
        updateBusType(1);
    }

    private void switchToNightClasses() {
        updateBusType(3);
    }

    private void switchToLiveSchool() {
        updateBusType(4);
    }

    /**
     * 标志状态
     */
    private void applyBusType(int busType) {
        // Each selected item gets the new type, and a swipe record is saved back to its own box.
        for (IBaby baby : selectedBabies) {
            baby.setBusType(busType);
            if (baby instanceof SwipeBaby) {
                swipeBabyBox.put((SwipeBaby) baby);
            }

            // Every stored Baby with the same babyId is also updated, so both stores agree; ids
            // with no Baby row are skipped.
            QueryBuilder<Baby> builder =
                babyBox.query();
            builder.equal(Baby_.id,
                baby.getBabyId());
            List<Baby> list = builder.build().find();
            if (CollectionUtils.isEmpty(list)) {
                continue;
            }
            for (Baby b : list) {
                b.setBusType(busType);
            }
            babyBox.put(list);
        }
        // After a successful change the selection is cleared and the edit captions go back to
        // zero.
        selectedBabies.clear();
        adapter.notifyDataSetChanged();
        updateEditButtons();
    }

    /**
     * 列表模式
     */
    public enum Mode {
        /**
         * 删除
         */
        DELETE,
        /**
         * 编辑
         */
        EDIT,
        /**
         * 请假
         */
        LEAVE,
        /**
         * 查看信息
         */
        NONE
    }
}
