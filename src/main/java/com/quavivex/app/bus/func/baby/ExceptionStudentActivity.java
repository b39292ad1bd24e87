/*
 * Lists the cards the bus state manager holds as exception swipes, fetches their students from the
 * server, and offers two ways to handle them. The user can bind selected students to one route of
 * the current direction, or merge routes taken from the cards into this bus. initData reads the
 * manager's exception-card LiveData value once, and the action buttons stay hidden until the
 * lookup returns at least one card. A bind posts the selection to the server, then stores swipe
 * records and students locally and hands the matching exception cards to the manager. A merge
 * clears isSelfBus on the chosen routes, saves them and asks BusPickupManagerImpl to switch. Cards
 * swiped on routes that switched successfully leave the list.
 */
package com.quavivex.app.bus.func.baby;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import app.db.DbHelper;
import app.toast.CollectionUtils;
import app.toast.ToastUtils;

import com.quavivex.app.bus.AppModeConstants;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.ExceptionBabyAdapter;
import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.binding.ExceptionStudentBinding;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.control.BusPickupManagerImpl;
import com.quavivex.app.bus.control.BusStateManager;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.ExceptionCard;
import com.quavivex.app.bus.database.entity.ExceptionCard_;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.SwipeBaby;
import com.quavivex.app.bus.dialog.MergeBusDialog;
import com.quavivex.app.bus.dialog.SingleSelectPathDialog;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.http.BaseResponse;
import com.quavivex.http.DataResponse;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常刷卡卡片管理
 */
public class ExceptionStudentActivity extends BusBaseActivity<ExceptionStudentBinding> {

    /**
     * Shared with the adapter along with updateBindButton as its callback; it holds a subset of
     * cardList.
     */
    private final List<CardBaby> selectedCards = new ArrayList<>();
    /**
     * The adapter's data; it is final and changed only in place because the adapter keeps this
     * reference.
     */
    private final List<CardBaby> cardList = new ArrayList<>();
    /**
     * Holds BusPickupManagerImpl.getInstance(); several methods below call getInstance() directly
     * instead of using this field.
     */
    private final BusStateManager manager = BusPickupManagerImpl.getInstance();

    private ExceptionBabyAdapter adapter;
    /**
     * Kept so showPathPicker can refuse to open a second picker and onPathSelected can dismiss it.
     */
    private SingleSelectPathDialog pathDialog;

    @Override
    protected ExceptionStudentBinding inflateBinding() {
        return ExceptionStudentBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("异常刷卡");
        // The buttons stay hidden until queryCardInfo gets a non-empty result.
        hideActionViews();
        binding.rvStudents.setLayoutManager(new GridLayoutManager(this, AppModeConstants.GRID_SPAN_COUNT));
        adapter = new ExceptionBabyAdapter(this, cardList, selectedCards, this::updateBindButton);
        binding.rvStudents.setAdapter(adapter);

        binding.btnCancel.setOnClickListener(this::onClearClick);
        binding.btnBind.setOnClickListener(this::onBindButtonClick);
        binding.btnMerge.setOnClickListener(this::onMergeButtonClick);
    }

    @Override
    public void initData() {
        // getValue reads only the current snapshot; nothing here observes later changes, so new
        // exception cards appear only when the activity is opened again.
        queryCardInfo(manager.getExceptionCardLiveData().getValue());
        // A merge dialog that the system restored (e.g. after a rotation) gets its listener again.
        MergeBusDialog mergeDialog = (MergeBusDialog) getSupportFragmentManager().findFragmentByTag(MergeBusDialog.class.getSimpleName());
        // The lookup tag must match the one showMergeDialog passes to show, the class's simple
        // name.
        if (mergeDialog != null) {
            mergeDialog.setMergeListener(list -> onMergeDialogConfirm(mergeDialog, list));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    private void onClearClick(View view) {
        clearSelection();
    }

    private void onBindButtonClick(View view) {
        checkBindSelection();
    }

    /**
     * 点击合车按钮
     */
    private void onMergeButtonClick(View v) {
        // Any pending bind selection is dropped before the merge dialog opens, and the bind button
        // returns to its default label.
        if (!selectedCards.isEmpty()) {
            selectedCards.clear();
            adapter.notifyDataSetChanged();
            updateBindButton();
        }

        showMergeDialog();
    }

    private void clearSelection() {
        if (selectedCards.isEmpty()) {
            return;
        }

        selectedCards.clear();
        adapter.notifyDataSetChanged();
        updateBindButton();
    }

    /**
     * 查询卡片信息
     */
    private void queryCardInfo(@Nullable List<ExceptionCard> value) {
        // With no exception cards nothing is requested, no loading is shown and the buttons stay
        // hidden.
        if (value == null || value.isEmpty()) {
            return;
        }

        showLoading("卡片查询中...");
        List<String> cards = new ArrayList<>();
        for (ExceptionCard c : value) {
            cards.add(c.cardNo);
        }

        BusRepositoryFactory.getRepository()
                .getCardBabies(cards)
                .subscribe(new BaseObserver<DataResponse<List<CardBaby>>>() {
                    @Override
                    protected void onSuccess(DataResponse<List<CardBaby>> response) {
                        dismissLoading();
                        // An empty result leaves the list and the hidden buttons unchanged; the
                        // loading indicator is already dismissed.
                        if (CollectionUtils.isEmpty(response.data)) {
                            return;
                        }

                        // The contents are replaced in place, because the adapter holds cardList.
                        cardList.clear();
                        cardList.addAll(response.data);
                        adapter.notifyDataSetChanged();
                        showActionViews();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showErrorMessage("卡片查询失败");
                    }
                });
    }

    private void hideActionViews() {
        binding.btnMerge.setVisibility(View.GONE);
        binding.btnBind.setVisibility(View.GONE);
        binding.btnCancel.setVisibility(View.GONE);
        binding.bottomLine.setVisibility(View.GONE);
    }

    private void showActionViews() {
        binding.btnMerge.setVisibility(View.VISIBLE);
        binding.btnBind.setVisibility(View.VISIBLE);
        binding.btnCancel.setVisibility(View.VISIBLE);
        binding.bottomLine.setVisibility(View.VISIBLE);
    }

    private void updateBindButton() {
        if (selectedCards.isEmpty()) {
            binding.btnBind.setText("绑定线路");
            return;
        }

        // With 2 cards selected, the format resource receives 2; the plain label is used only at
        // 0.
        binding.btnBind.setText(String.format(getString(R.string.format_bind_count_baby), selectedCards.size()));
    }

    /**
     * 显示合车弹窗
     */
    private void showMergeDialog() {
        List<Path> paths = collectMergePaths();
        // This covers both a null result when no cards are loaded and an empty list when no card
        // has a route for the current direction.
        if (CollectionUtils.isEmpty(paths)) {
            showMessage("异常刷卡中无其他校车线路信息，无法使用合车功能!!");
            return;
        }

        final MergeBusDialog dialog = new MergeBusDialog(paths);
        // The dialog is not cancelable, so it closes through the listener, which dismisses it.
        dialog.setCancelable(false);
        dialog.setMergeListener(list -> onMergeDialogConfirm(dialog, list));
        dialog.show(getSupportFragmentManager(), MergeBusDialog.class.getSimpleName());
    }

    private List<Path> collectMergePaths() {
        if (CollectionUtils.isEmpty(cardList)) {
            return null;
        }

        final List<Path> pathlist = new ArrayList<>();
        BusDirection direction = BusPickupManagerImpl.getInstance().getDirection();
        for (CardBaby card : cardList) {
            List<Path> cardPaths = card.getDirectionPathList(direction);
            if (CollectionUtils.isEmpty(cardPaths)) {
                continue;
            }

            for (Path path : cardPaths) {
                // contains relies on Path.equals. Duplicates are dropped and first-seen order is
                // kept: cards with routes [P1,P2] and [P2,P3] give [P1,P2,P3].
                if (!pathlist.contains(path)) {
                    pathlist.add(path);
                }
            }
        }

        return pathlist;
    }

    /**
     * 合车弹窗确定按钮点击回调
     */
    private void onMergeDialogConfirm(MergeBusDialog dialog, List<Path> paths) {
        // Hides the soft keyboard before the dialog goes away.
        hideSoftInput();
        dialog.dismiss();
        // Confirming with nothing chosen closes the dialog and does nothing else.
        if (CollectionUtils.isEmpty(paths)) {
            return;
        }

        mergeBuses(paths);
    }

    /**
     * 展示合车操作错误信息弹窗
     */
    private void showMergeErrors(List<Path> errors) {
        if (CollectionUtils.isEmpty(errors)) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (Path p : errors) {
            // Each failed route name goes on its own line in brackets, such as "[A]\n[B]".
            builder.append("[").append(p.name).append("]\n");
        }

        AlertDialog d = new AlertDialog.Builder(this)
                .setTitle("错误信息")
                .setMessage("注意以下线路合车失败:\n" + builder.toString())
                .setPositiveButton("好的，我知道了", (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create();

        d.setCanceledOnTouchOutside(false);
        d.show();
    }

    private void mergeBuses(@NonNull List<Path> paths) {
        for (Path p : paths) {
            // The flag is changed before savePaths so the stored routes carry it.
            p.isSelfBus = false;
        }

        BusDataRepository.getInstance().savePaths(paths);

        showLoading("合车中...");
        // notifyPathChange reports back through onMergeResult with the succeeded and failed
        // routes, and the loading indicator is dismissed there.
        BusPickupManagerImpl.getInstance().notifyPathChange(paths, this::onMergeResult);
    }

    private void onMergeResult(List<Path> succPaths, List<Path> failedPaths) {
        dismissLoading();

        // Only routes that switched successfully take cards off the exception list and reach the
        // manager.
        if (!CollectionUtils.isEmpty(succPaths)) {
            /* 合并成功的卡片，从异常卡片中移除，绑定到接收的线路上 */
            unbindCardsFromPaths(succPaths);
            manager.setPaths(succPaths);
        }

        // "合车成功" is shown whenever no route failed, even when none succeeded either.
        if (CollectionUtils.isEmpty(failedPaths)) {
            showMessage("合车成功");
        } else {
            showMergeErrors(failedPaths);
        }
    }

    /**
     * 从异常刷卡列表中，找到从指定线路中刷卡的卡
     */
    private void unbindCardsFromPaths(List<Path> paths) {
        if (CollectionUtils.isEmpty(paths)) {
            return;
        }

        List<CardBaby> list = new ArrayList<>();
        for (CardBaby card : cardList) {
            // Matching uses each card's full pathList, not the direction-filtered lists that
            // collectMergePaths offered in the dialog.
            List<Path> cardPaths = card.pathList;
            if (CollectionUtils.isEmpty(cardPaths)) {
                continue;
            }

            boolean isMatched = false;
            for (Path p : cardPaths) {
                // A card matches when any of its routes is among the merged ones: routes [P2,P5]
                // against merged [P5] match.
                if (paths.contains(p)) {
                    isMatched = true;
                    break;
                }
            }

            if (isMatched) {
                list.add(card);
            }
        }

        if (!CollectionUtils.isEmpty(list)) {
            cardList.removeAll(list);
            adapter.notifyDataSetChanged();

            // All removed cards are bound to the whole list of succeeded routes at once.
            BusPickupManagerImpl.getInstance().bindCards(list, paths);
        }
    }

    /**
     * 点击绑定线路，检查所选卡片
     */
    private void checkBindSelection() {
        if (selectedCards.isEmpty()) {
            ToastUtils.showShort("请选择要绑定线路的学生");
            return;
        }

        showPathPicker();
    }

    private void showPathPicker() {
        // Prevents a second picker while one is already showing.
        if (pathDialog != null && pathDialog.isDialogShowing()) {
            return;
        }

        // 校车模式
        BusDirection direction = manager.getDirection();
        if (direction == null) {
            ToastUtils.showShort("请关闭当前页面，回到首页选择任务类型");
            return;
        }

        List<Path> paths = BusDataRepository.getInstance().getPathsByDirection(direction);
        if (paths.isEmpty()) {
            // Any direction other than PICK_UP gets the drop-off message.
            if (direction == BusDirection.PICK_UP) {
                ToastUtils.showShort("校车未绑定接学生线路，请先创建线路");
            } else {
                ToastUtils.showShort("校车未绑定送学生线路，请先创建线路");
            }

            return;
        }

        // names is built in the same order as paths, so the index the dialog returns maps straight
        // back through paths.get(index).
        List<String> names = new ArrayList<>();
        for (Path p : paths) {
            names.add(p.name);
        }

        pathDialog = SingleSelectPathDialog.newInstance(names);
        pathDialog.setTitle("请选择线路");
        pathDialog.setListener(index -> onPathSelected(paths, index));
        pathDialog.show(getSupportFragmentManager(), pathDialog.getTag());
    }

    private void onPathSelected(List<Path> paths, int index) {
        pathDialog.dismiss();

        Path path = paths.get(index);
        bindSelectedToPath(path);
    }

    private void bindSelectedToPath(Path path) {
        BusRepositoryFactory.getRepository()
                .bindBabies(selectedCards, path.id)
                .subscribe(new BaseObserver<BaseResponse>(this, "正在绑定线路...") {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        persistBinding(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShort(e.getMessage());
                    }
                });
    }

    private void persistBinding(Path path) {
        // A copy is taken because selectedCards is cleared just below, and the rest of the method
        // works from this copy.
        List<CardBaby> selected = new ArrayList<>(selectedCards);
        cardList.removeAll(selectedCards);
        selectedCards.clear();
        adapter.notifyDataSetChanged();
        updateBindButton();

        /* 查找对应的异常卡片 */
        List<ExceptionCard> cards = new ArrayList<>();
        final Box<ExceptionCard> box = DbHelper.getInstance().getBox(ExceptionCard.class);
        final List<SwipeBaby> swipeBabies = new ArrayList<>();
        for (CardBaby card : selected) {
            QueryBuilder<ExceptionCard> builder = box.query();
            // This is a case-sensitive exact match on the card number, and findFirst gives null
            // when no stored exception card matches. Such a card still gets a swipe record but
            // adds nothing to cards.
            builder.equal(ExceptionCard_.cardNo, card.card, QueryBuilder.StringOrder.CASE_SENSITIVE);
            ExceptionCard c = builder.build().findFirst();
            if (c != null) {
                cards.add(c);
            }

            swipeBabies.add(new SwipeBaby(card ,path));
        }

        /* 保存刷卡记录. */
        DbHelper.getInstance().getBox(SwipeBaby.class).put(swipeBabies);

        /* 保存学生数据 */
        List<Baby> babies = new ArrayList<>();
        for (CardBaby c : selected) {
            // Each CardBaby becomes a Baby whose path_ids hold only the chosen route and whose
            // status is ON_BUS.
            Baby b = new Baby();
            b.id = c.baby_id;
            b.name = c.real_name;
            b.card = c.card;
            b.classId = c.class_id;
            b.head = c.head;
            b.bus_type = c.bus_type;
            b.path_ids = new long[] {path.id};
            b.status = BabyState.ON_BUS.status;
            babies.add(b);
        }

        final Box<Baby> babyBox = DbHelper.getInstance().getBox(Baby.class);
        for (Baby b : babies) {
            // ObjectBox requires attaching a manually built entity to its box before its ToMany
            // relation is changed, so attach comes before pathList.add.
            babyBox.attach(b);
            b.pathList.add(path);
        }
        babyBox.put(babies);

        // The current path is set only when the chosen route is not already among the manager's
        // paths.
        if (!manager.getPaths().contains(path)) {
            manager.setCurrentPath(path);
        }

        // cards can be shorter than the selection when some cards had no stored exception record.
        manager.updateExceptionCards(path, cards);
    }
}
