/*
 * Shows the stations of one or more bus paths in an expandable list, each station with its babies.
 * The path ids arrive as a long array intent extra. onPostCreate queries the matching stations
 * ordered by sort. It then gathers every stored baby that no such station lists into an extra
 * station at the end. initData gives stationList to StationBabyInfoAdapter, and the toolbar back
 * arrow and navigation-bar hiding are set up in their own overrides.
 */
package com.quavivex.app.bus.activity;

import app.toast.ToastUtils;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.StationBabyInfoAdapter;
import com.quavivex.app.bus.database.DBHelper;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.Station_;
import com.quavivex.app.common.base.BaseActivity;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class StationInfoActivity extends BaseActivity {

    private final Logger logger = Logger.getLogger(StationInfoActivity.class);

    @BindView(R.id.expandableListView)
    ExpandableListView mListView;

    /**
     * Both boxes are fetched from the shared DBHelper store once per activity instance, when the
     * fields initialize.
     */
    private Box<Station> stationBox = DBHelper.get().getBox(Station.class);
    private Box<Baby> babyBox = DBHelper.get().getBox(Baby.class);

    /**
     * Starts empty; onPostCreate assigns the queried list to this field rather than filling this
     * object.
     */
    private List<Station> stationList = new ArrayList<>();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_station_info);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initData() {
        StationBabyInfoAdapter listAdapter = new StationBabyInfoAdapter(this, stationList);
        mListView.setAdapter(listAdapter);
    }

    @Override
    public void onPostCreate() {
        // A missing or empty extra leaves nothing to query, so the user is told to pick a path and
        // the screen closes.
        long[] pathIds = getIntent().getLongArrayExtra("pathId");
        if (pathIds == null || pathIds.length == 0) {
            ToastUtils.showShort("站点线路信息有误，请先选择线路！");
            finish();
        } else {
            QueryBuilder<Station> builder = stationBox.query();
            // in() matches any station whose pathId equals one of the given ids; for example {3,
            // 7} returns the stations of both paths mixed together, ordered only by sort.
            builder.in(Station_.pathId, pathIds);
            builder.order(Station_.sort);
            stationList = builder.build().find();
            logger.debug("mStationList is " + stationList.size());

            List<Baby> babiesInPath = new ArrayList<>();
            for (Station sta : stationList) {
                babiesInPath.addAll(sta.getBabyList());
            }
            // Babies not assigned to any station of the path go into an extra "unknown" station
            List<Baby> allBabies = babyBox.getAll();
            // removeAll drops every baby equal to one already assigned to a station, leaving only
            // the unassigned ones; if all are assigned, the list is empty and no extra station is
            // made.
            allBabies.removeAll(babiesInPath);
            if (!allBabies.isEmpty()) {
                Station station = new Station();
                station.setTitle("未知站点");
                // The station is appended after the sorted query results, so it lands last
                // whatever its sort value. It takes the first path id because it belongs to no
                // real path.
                station.setSort(99);
                station.setPathId(pathIds[0]);
                station.setBabyList(allBabies);
                stationList.add(station);
            }
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The back arrow closes the activity directly instead of going through
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied each time focus returns, because the system shows the navigation
        // bar again after user interaction. IMMERSIVE keeps the bar hidden until the user swipes
        // it in.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(// 隐藏apps底部bar
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection is reported as handled, and no action is taken.
        return true;
    }
}
