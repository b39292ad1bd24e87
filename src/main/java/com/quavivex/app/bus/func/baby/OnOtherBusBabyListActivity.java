/*
 * Shows the students returned by BusPickupManagerImpl.getBabies in a read-only grid and opens an
 * info dialog for a tapped student.
 */
package com.quavivex.app.bus.func.baby;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.quavivex.app.bus.AppModeConstants;
import com.quavivex.app.bus.adapter.OtherBusBabyAdapter;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.binding.ActivityOnOtherBusBabyListBinding;
import com.quavivex.app.bus.control.BusPickupManagerImpl;
import com.quavivex.app.bus.database.entity.Baby;

import java.util.ArrayList;
import java.util.List;

/**
 * 在他车上的学生列表
 */
public class OnOtherBusBabyListActivity extends BusBaseActivity<ActivityOnOtherBusBabyListBinding> {
    /**
     * Filled once in initData; the adapter holds this same instance.
     */
    private final List<Baby> babies = new ArrayList<>();
    private OtherBusBabyAdapter adapter;

    @Override
    protected ActivityOnOtherBusBabyListBinding inflateBinding() {
        return ActivityOnOtherBusBabyListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("在其他车上的学生");

        GridLayoutManager manager = new GridLayoutManager(this, AppModeConstants.GRID_SPAN_COUNT);
        binding.rvStudents.setLayoutManager(manager);
        adapter = new OtherBusBabyAdapter(this, babies, this::onBabyClick);
        binding.rvStudents.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Copies the manager's list once; later changes in the manager are not shown until the
        // activity is opened again.
        babies.addAll(BusPickupManagerImpl.getInstance().getBabies());
        adapter.notifyDataSetChanged();
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    /**
     * 处理学生点击事件
     */
    private void onBabyClick(int position, Baby baby) {
        // The position is not used; only the tapped student is passed on.
        showBabyInfoDialog(baby);
    }
}
