/*
 * Shows, in a grid, the children bound to one station on one path. start packs the station and
 * path ids into the intent, and onPreInit reads them back, with -1 marking a missing extra.
 * initData attaches the adapter and then queries ObjectBox for the station that matches both ids.
 * It groups that station's babyList into groupBabies, the list the adapter displays, and switches
 * the loading view to empty or success. Clicking a Baby item opens its info dialog.
 */
package com.quavivex.app.bus.func.baby;

import app.db.DbHelper;
import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.app.bus.AppModeConstants;
import com.quavivex.app.bus.adapter.StationStudentAdapter;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.bean.GroupBaby;
import com.quavivex.app.bus.bean.IBaby;
import com.quavivex.app.bus.binding.StationStudentListBinding;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.Station_;
import com.quavivex.app.bus.utils.GroupBabyUtils;
import com.quavivex.app.common.base.adapter.DataViewHolder;
import com.quavivex.app.common.view.LoadingView;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class StationStudentListActivity extends BusBaseActivity<StationStudentListBinding> {
    private static final String ARG_STATION_ID = "arg_station_id";
    private static final String ARG_PATH_ID = "arg_path_id";
    /**
     * Set in onPreInit when either extra is missing; initData checks it only after the adapter is
     * attached, so the grid still has an adapter but no data.
     */
    private boolean argsInvalid = false;

    private long pathId;
    private long stationId;

    private final Box<Station> stationBox = DbHelper.getInstance().getBox(Station.class);
    /**
     * Handed to the adapter by reference, so filling it and calling notifyDataSetChanged is how
     * rows appear; initData fills it once.
     */
    private final List<GroupBaby> groupBabies = new ArrayList<>();

    /**
     * The adapter reports any IBaby; only Baby instances open the dialog, and other IBaby
     * implementations are ignored.
     */
    private void onBabyClick(int position, IBaby baby) {
        if (baby instanceof Baby) {
            // 弹出学生详情
            showBabyInfoDialog((Baby) baby);
        }
    }

    /**
     * Neither id should be -1, because onPreInit treats -1 as missing and the screen then only
     * shows a parameter-error toast.
     */
    public static void start(Activity activity, long stationId, long pathId) {
        Intent intent = new Intent(activity, StationStudentListActivity.class);
        intent.putExtra(ARG_STATION_ID, stationId);
        intent.putExtra(ARG_PATH_ID, pathId);
        activity.startActivity(intent);
    }

    @Override
    protected StationStudentListBinding inflateBinding() {
        return StationStudentListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle("学生列表");
        binding.loadingView.setEmptyMessage("该站点未绑定学生");
    }

    @Override
    public void initData() {
        binding.rvStudents.setLayoutManager(new GridLayoutManager(this, AppModeConstants.GRID_SPAN_COUNT));
        RecyclerView.Adapter<DataViewHolder<GroupBaby>> adapter = new StationStudentAdapter(this, groupBabies,
                (position, baby) -> onBabyClick(position, baby));
        binding.rvStudents.setAdapter(adapter);

        // On invalid arguments only a toast is shown; the loading view keeps whatever mode it had.
        if (argsInvalid) {
            ToastUtils.showShort("参数错误，功能无法使用");
            return;
        }

        // Both conditions must hold, so a station id that exists under a different path yields
        // null and the "station not found" toast.
        QueryBuilder<Station> builderStation = stationBox.query();
        builderStation.equal(Station_.pathId, pathId);
        builderStation.and();
        builderStation.equal(Station_.id, stationId);
        Station station = builderStation.build().findFirst();
        if (station == null) {
            ToastUtils.showShort("找不到该站点");
            return;
        }

        // An empty relation list switches the loading view to EMPTY, which shows the message set
        // in initView.
        List<Baby> babies = station.babyList;
        if (babies.isEmpty()) {
            binding.loadingView.setMode(LoadingView.Mode.EMPTY);
            return;
        }

        // GroupBabyUtils turns the flat list into the grouped entries the adapter expects; the
        // list starts empty here, so this is its whole content.
        groupBabies.addAll(GroupBabyUtils.convertBaby2GroupBaby(babies));
        adapter.notifyDataSetChanged();
        binding.loadingView.setMode(LoadingView.Mode.SUCCESS);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();

        // getLongExtra returns -1 when the extra is absent, which is the sentinel tested just
        // below.
        pathId = getIntent().getLongExtra(ARG_PATH_ID, -1);
        stationId = getIntent().getLongExtra(ARG_STATION_ID, -1);
        if (pathId == -1 || stationId == -1) {
            argsInvalid = true;
        }
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }
}
