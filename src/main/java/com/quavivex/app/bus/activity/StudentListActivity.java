/*
 * Lists the babies in one state (on the bus, at home or at school) and lets the user send a chosen
 * notice template to all of them. onPostCreate reads a BabyState intent extra, queries the
 * matching babies from the local store and picks the toolbar title. initData attaches babyList to
 * a RecyclerView. The notify menu item loads the stored Notice templates and shows a single-choice
 * dialog. sendNotice then posts the picked text with the comma-joined baby ids to the server.
 */
package com.quavivex.app.bus.activity;

import app.toast.AppInfoUtils;
import app.toast.PreferenceHelper;
import app.toast.ToastUtils;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.adapter.BabyListAdapter;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.api.ProgressObserver;
import com.quavivex.app.bus.database.DBHelper;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Baby_;
import com.quavivex.app.bus.database.entity.Notice;
import com.quavivex.app.bus.http.HttpHelper;
import com.quavivex.app.common.base.BaseActivity;
import com.quavivex.http.RetrofitClient;
import com.quavivex.http.Result;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.apache.log4j.Logger;

import com.quavivex.lib.android.ui.recycler.decoration.BabyItemDecoration;

public class StudentListActivity extends BaseActivity {
    private final Logger logger = Logger.getLogger(StudentListActivity.class);

    private final Box<Baby> babyBox = DBHelper.get().getBox(Baby.class);
    
    @BindView(R.id.recyclerView)
    RecyclerView babyRecyclerView;

    /**
     * onPostCreate replaces this list with the query result, and sendNotice reads it to build the
     * id list.
     */
    private List<Baby> babyList = new ArrayList<>();

    /**
     * Stays null when the state matches none of the switch cases.
     */
    private String titleText;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        babyRecyclerView.setLayoutManager(layoutManager);
        babyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        babyRecyclerView.setHasFixedSize(true);

        BabyListAdapter babyListAdapter = new BabyListAdapter(this, babyList);
        babyRecyclerView.setAdapter(babyListAdapter);

        // The decoration is added only when the list holds babies at this point.
        if (!babyList.isEmpty()) {
            babyRecyclerView.addItemDecoration(new BabyItemDecoration(this, babyList));
        }
    }

    @Override
    public void onPostCreate() {
        if (getIntent() != null) {
            BabyState babyState = (BabyState) getIntent().getSerializableExtra("babyState");
            QueryBuilder<Baby> queryBuilder = babyBox.query();
            // Each case compares the stored status with the enum ordinal, so status holds
            // ordinals, and reordering the BabyState constants would change which babies match. A
            // state outside the three cases adds no status filter.
            switch (babyState) {
                case ON_BUS://在车上
                    queryBuilder.equal(Baby_.status, BabyState.ON_BUS.ordinal());
                    titleText = "在车上";
                    break;
                case AT_HOME://到家
                    queryBuilder.equal(Baby_.status, BabyState.AT_HOME.ordinal());
                    titleText = "在家里";
                    break;
                case AT_SCHOOL://到校
                    queryBuilder.equal(Baby_.status, BabyState.AT_SCHOOL.ordinal());
                    titleText = "在学校";
                    break;
                default:
                    break;
            }
            // Babies with classId 0 are excluded, and ordering by classId keeps the babies of one
            // class together.
            queryBuilder.notEqual(Baby_.classId, 0L);
            queryBuilder.order(Baby_.classId);
            this.babyList = queryBuilder.build().find();

            logger.debug("babyList is : " + this.babyList.size());
        }
    }

    @Override
    public void setupToolbar() {
        toolbar.setTitle(titleText);
        super.setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_notify_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the notify item acts, but every item is still reported as handled.
        if (id == R.id.menu_notify) {
            chooseNoticeTemplate();
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(// 隐藏apps底部bar
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    private void chooseNoticeTemplate() {
        Box<Notice> noticeBox = DBHelper.get().getBox(Notice.class);
        // Templates come only from the local Notice box; none are fetched from the server here.
        List<Notice> noticeList = noticeBox.getAll();
        if (noticeList.isEmpty()) {
            logger.debug("没有获取到通知模板列表...");
            ToastUtils.showShort("请预设通知模板");
            return;
        }
        //已获取到通知模板
        showNoticeChoiceDialog(noticeList);
    }

    private void showNoticeChoiceDialog(final List<Notice> notices) {
        int size = notices.size();
        final String[] choices = new String[size];
        // choices keeps the order of notices, so dialog index i holds the content of template i.
        for (int index = 0; index < size; index++) {
            choices[index] = notices.get(index).getContent();
        }
        // A one-element array lets the dialog lambdas record the pick. If send is pressed before
        // any choice, nothing is sent.
        final String[] chosenNotice = {""};

        // -1 leaves no item preselected. Picking item 2 and then item 0 leaves chosenNotice
        // holding choices[0], so only the last pick is sent.
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(choices, -1, (dialog, which) -> chosenNotice[0] = choices[which])
                .setPositiveButton("发送", (dialog, which) -> sendNotice(chosenNotice[0]))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setTitle("校车通知")
                .show();
    }

    private void sendNotice(String notice) {
        // No chosen notice or an empty list stops here with a toast, and no request is made.
        if (notice.isEmpty()) {
            ToastUtils.showShort("请选择通知内容");
            return;
        }
        if (babyList.isEmpty()) {
            ToastUtils.showShort("学生列表为空");
            return;
        }
        int babySize = babyList.size();
        StringBuilder builder = new StringBuilder();
        // Joins the ids with commas and no trailing comma; for example, ids 5, 8 and 12 give
        // "5,8,12".
        for (int index = 0; index < babySize; index++) {
            builder.append(babyList.get(index).getId());
            if (index < babySize - 1) {
                builder.append(",");
            }
        }
        JSONObject requestParams = new JSONObject();
        // token is read from shared preferences, and ver is the installed app's version name.
        requestParams.put("token", PreferenceHelper.getString("token"));
        requestParams.put("ver", AppInfoUtils.getCurrentAppInfo().versionName);
        requestParams.put("baby_ids", builder.toString());
        requestParams.put("notice_type", "notice");
        requestParams.put("title", "校车通知");
        requestParams.put("content", notice);

        logger.debug("requestParams is : " + requestParams.toJSONString());

        // The body is the JSON text above, sent as application/json.
        RequestBody requestBody = RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, requestParams.toJSONString());
        // The request runs on an io thread and its result is observed on the main thread, so the
        // success toast runs on the UI thread. ProgressObserver gets this activity and a progress
        // message. Only onSuccess is overridden here, so all other outcomes are left to
        // ProgressObserver.
        HttpHelper.get().sendNotify(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(StudentListActivity.this, "正在发送通知...") {
                    @Override
                    protected void onSuccess(Result result) {
                        ToastUtils.showShort("通知发送成功！");
                    }
                });
    }
}
