/*
 * Asks over the message queue which buses carry the children on the currently selected paths, and
 * shows the answer grouped in a grid. initView registers the activity with EventBus and binds the
 * adapter over groupBabies; initData calls sendQueryBus. sendQueryBus collects the ids of children
 * whose status fits the current pickup direction, removes duplicates and enqueues one
 * QueryBusMessage. When an EventQueryBus is posted, onEvent rebuilds groupBabies from local Baby
 * records annotated with the result items and sets the loading view. onDestroy undoes the EventBus
 * registration.
 */
package com.quavivex.app.bus.func.baby.querybus;

import app.db.DbHelper;
import app.event.EventBusHelper;
import app.toast.CollectionUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.quavivex.app.bus.AppModeConstants;
import com.quavivex.app.bus.adapter.QueryBusAdapter;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.bean.GroupBaby;
import com.quavivex.app.bus.bean.QueryBusResult.QueryBusDataItem;
import com.quavivex.app.bus.binding.ActivityQueryBusBabyBinding;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.control.BusPickupManagerImpl;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Baby_;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.StatusInfo;
import com.quavivex.app.bus.event.EventQueryBus;
import com.quavivex.app.bus.message.MessageQueueManager;
import com.quavivex.app.bus.utils.GroupBabyUtils;
import com.quavivex.app.bus.websocket.model.QueryBusMessage;
import com.quavivex.app.common.view.LoadingView;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查班车信息
 */
public class QueryBusBabyActivity extends BusBaseActivity<ActivityQueryBusBabyBinding> {
    private QueryBusAdapter adapter;
    /**
     * Shared by reference with the adapter; onEvent clears and refills it, so each result replaces
     * the previous one.
     */
    private List<GroupBaby> groupBabies = new ArrayList<>();

    private final Box<Baby> babyBox = DbHelper.getInstance().getBox(Baby.class);

    /**
     * Pre-incremented before use, so the first message carries 2, the next 3, and so on.
     */
    private int messageSeq = 1;

    /**
     * 查找该路线下所有在家的儿童
     */
    private List<Baby> findPickUpBabies(Path path) {
        // The status test runs inside the database query; path membership is checked afterwards in
        // Java for each candidate.
        QueryBuilder<Baby> builder = babyBox.query();
        builder.equal(Baby_.status, BabyState.AT_HOME.status);
        // Keeps a child only when its pathList contains the given path, so the match depends on
        // how Path defines equality.
        builder.filter(baby -> {
            if (!baby.pathList.contains(path)) {
                return false;
            }

            return true;
        });
        return builder.build().find();
    }

    /**
     * 查找所有该路线下所有在家或在校的儿童
     */
    private List<Baby> findAtHomeOrSchoolBabies(Path path) {
        QueryBuilder<Baby> builderStudent = babyBox.query();
        Property<Baby> property = Baby_.status;
        // The or() joins the two equal conditions, so a child that is at home or at school passes
        // before the path filter is applied.
        builderStudent.equal(property, BabyState.AT_HOME.status);
        builderStudent.or();
        builderStudent.equal(property, BabyState.AT_SCHOOL.status);
        builderStudent.filter(baby -> {
            if (!baby.pathList.contains(path)) {
                return false;
            }

            return true;
        });

        return builderStudent.build().find();
    }

    private void addBabies(List<QueryBusDataItem> dataItems) {
        // A null or empty list returns without touching groupBabies.
        if (CollectionUtils.isEmpty(dataItems)) {
            return;
        }

        List<Baby> babies = new ArrayList<>();
        for (QueryBusDataItem dataItem : dataItems) {
            // One lookup per result item; items whose baby_id has no local record are dropped
            // without notice.
            QueryBuilder<Baby> builderStudent = babyBox.query();
            builderStudent.equal(Baby_.id, dataItem.baby_id);
            Baby baby = builderStudent.build().findFirst();
            if (baby != null) {
                // A new StatusInfo replaces any earlier one on the loaded object and carries only
                // the plate number as bus_name. The change stays in memory and is not put back
                // into the box.
                StatusInfo statusInfo = new StatusInfo();
                statusInfo.bus_name = dataItem.plate_number;
                baby.statusInfo = statusInfo;

                baby.mQueryBusData = dataItem;
                babies.add(baby);
            }
        }

        // 将学生进行分组
        groupBabies.addAll(GroupBabyUtils.convertBaby2GroupBaby(babies));
    }

    private void sendQueryBus() {
        // With no direction set, nothing is sent and the loading view is left unchanged.
        BusDirection direction = BusPickupManagerImpl.getInstance().getDirection();
        if (direction == null) {
            return;
        }

        // This empty message replaces the one set in initView, because only a missing path
        // selection reaches this branch.
        if (CollectionUtils.isEmpty(BusPickupManagerImpl.getInstance().getPaths())) {
            binding.loadingView.setEmptyMessage("未选中线路，无法使用查车功能");
            binding.loadingView.setMode(LoadingView.Mode.EMPTY);
            return;
        }

        // 去重
        Set<String> babyIds = new HashSet<>();

        // 获取所选线路下在家/在校的儿童
        for (Path path : BusPickupManagerImpl.getInstance().getPaths()) {
            // PICK_UP looks only at children at home, while any other direction also includes
            // children at school. A child on two selected paths is found twice, but the set keeps
            // its id once.
            List<Baby> pathBabies = direction == BusDirection.PICK_UP ?
                    findPickUpBabies(path) : findAtHomeOrSchoolBabies(path);
            for (Baby baby : pathBabies) {
                babyIds.add(String.valueOf(baby.id));
            }
        }

        // If no child matches, no message is enqueued and the screen stays as it is.
        if (babyIds.isEmpty()) {
            return;
        }

        // The screen changes only when an EventQueryBus is later posted to onEvent.
        MessageQueueManager.getInstance().enqueue(new QueryBusMessage(babyIds, ++messageSeq));
    }


    @Override
    protected ActivityQueryBusBabyBinding inflateBinding() {
        return ActivityQueryBusBabyBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("查车");
        // registerIfNotRegistered avoids a second registration if initView runs again; onDestroy
        // undoes it.
        EventBusHelper.registerIfNotRegistered(this);
        binding.loadingView.setEmptyMessage("查询不到信息");
        GridLayoutManager layoutManager = new GridLayoutManager(this, AppModeConstants.GRID_SPAN_COUNT);
        binding.rvStudents.setLayoutManager(layoutManager);

        adapter = new QueryBusAdapter(this, groupBabies, new QueryBusAdapter.OnQueryBusListener() {
            @Override
            public void onBabyClick(int position, Baby baby) {
                showBabyInfoDialog(baby);
            }

            @Override
            public void onBusClick(QueryBusDataItem queryBusData) {
                showQueryBusContactDialog(queryBusData);
            }
        });
        binding.rvStudents.setAdapter(adapter);
    }

    @Override
    public void initData() {
        sendQueryBus();
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventQueryBus event) {
        // A null result shows the EMPTY state with whichever empty message was set last.
        if (event.mQueryBusResult == null) {
            // 设置查不到结果
            binding.loadingView.setMode(LoadingView.Mode.EMPTY);
            return;
        }

        // Clearing before the refill is what makes each event replace the grid instead of
        // appending to it.
        groupBabies.clear();
        List<QueryBusDataItem> dataItems = event.mQueryBusResult.baby_list;
        if (!CollectionUtils.isEmpty(dataItems)) {
            addBabies(dataItems);
        }

        // Called after both the clear and the refill, so rows removed by the clear are also
        // dropped from the grid.
        adapter.notifyDataSetChanged();
        // A non-empty result also clears the empty state an earlier result may have left.
        if (CollectionUtils.isEmpty(groupBabies)) {
            binding.loadingView.setMode(LoadingView.Mode.EMPTY);
        } else {
            binding.loadingView.setMode(LoadingView.Mode.SUCCESS);
        }
    }
}
