/*
 * Lists up to 20 swipe records that have uploadState 0, newest signTime first, and lets the user
 * start an upload from the menu. The query in onPostCreate fills historyList, and initData shows
 * the list through a SwipeAdapter and registers this activity with EventBus. The screen closes
 * when a disconnected EventConnectState arrives.
 */
package com.quavivex.app.bus.activity;

import app.db.DbHelper;

import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivex.app.bluetooth.event.EventConnectState;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.SwipeAdapter;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.database.entity.SwipeHistory_;
import com.quavivex.app.bus.helper.SwipeHelper;
import com.quavivex.app.common.base.BaseActivity;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView historyRecyclerView;

    private final Logger logger = Logger.getLogger(UploadActivity.class);

    /**
     * onPostCreate replaces this list with a new object rather than filling it.
     */
    private List<SwipeHistory> historyList = new ArrayList<>();

    /**
     * historyList is handed to the adapter in initData. A list assigned after that point
     * is never seen by the adapter.
     */
    @Override
    protected void onPostCreate() {
        QueryBuilder<SwipeHistory> queryBuilder = DbHelper.getInstance().getBox(SwipeHistory.class).query();

        // find(0, 20) uses offset 0 and limit 20, so only the 20 newest pending records are read
        // and older ones are not shown.
        historyList = queryBuilder.equal(SwipeHistory_.uploadState, 0)
                .orderDesc(SwipeHistory_.signTime)
                .build()
                .find(0, 20);
        logger.debug("upload list is : " + historyList.size());
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        // toolbar is assigned here because setupToolbar sets its navigation click.
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        historyRecyclerView.setLayoutManager(llm);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyRecyclerView.setHasFixedSize(true);

        SwipeAdapter adapter = new SwipeAdapter(this, historyList);
        historyRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A navigation click closes this screen.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_upload_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_manual_upload) {
            // The upload runs in SwipeHelper; this screen's list is not reloaded here.
            SwipeHelper.get().startUpload();
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventConnectState state) {
        if (!state.isConnected()) {
            finish();
        }
    }
}
