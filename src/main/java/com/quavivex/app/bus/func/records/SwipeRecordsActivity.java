/*
 * Lists stored swipe records newest first, reading them from the ObjectBox store twenty at a time
 * as the user pulls up at the end of the list. A search from the menu dialog does a
 * case-insensitive match on card or name. Its results fill a second list, which replaces the paged
 * list on screen until the default menu item swaps them back. Export writes every stored record as
 * formatted JSON to a timestamped file under the public Documents folder. It runs off the main
 * thread, shows a loading indicator, and ends with a toast or an error message.
 */
package com.quavivex.app.bus.func.records;

import app.db.DbHelper;
import app.toast.CollectionUtils;
import app.toast.ToastUtils;

import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quavivex.app.bus.R;
import com.quavivex.app.bus.base.BusBaseActivity;
import com.quavivex.app.bus.binding.SwipeRecordsBinding;
import com.quavivex.app.bus.data.bean.SwipeHistoryExportData;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.database.entity.SwipeHistory_;
import com.quavivex.app.bus.dialog.InputTextDialog;
import com.quavivex.app.common.base.observable.FixedObservableArrayList;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okio.BufferedSink;
import okio.Okio;

/**
 * @desciption：刷卡记录
 */
public class SwipeRecordsActivity extends BusBaseActivity<SwipeRecordsBinding> {

    /**
     * Set in initView and used by exportToJson, so export relies on initView having run.
     */
    private File exportDir;

    /**
     * 刷卡记录
     */
    private final Box<SwipeHistory> swipeHistoryBox = DbHelper.getInstance().getBox(SwipeHistory.class);

    /**
     * Two adapters over two separate lists let search results be shown without discarding the
     * pages already loaded.
     */
    private SwipeHistoryAdapter recordsAdapter, searchAdapter;

    /**
     * Built once in initView, sorted by sign time descending, and reused by every loadPage call.
     */
    private Query<SwipeHistory> recordsQuery;
    /**
     * Zero-based page number: page n covers offsets n*20 to n*20+19, so page 2 starts at offset
     * 40.
     */
    private long pageIndex = 0;
    private final FixedObservableArrayList<SwipeHistory> records = new FixedObservableArrayList<>();
    private final FixedObservableArrayList<SwipeHistory> searchResults = new FixedObservableArrayList<>();

    private void exportData() {
        // Single.just(1) only starts the chain, and exportToJson ignores the value. The
        // subscribeOn nearest the source, io, decides where the map step runs. The later
        // subscribeOn(mainThread) makes doOnSubscribe, and so showLoading, run on the main thread.
        // observeOn then brings the result back to the main thread.
        Single.just(1)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> this.showExportProgress(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(integer -> exportToJson(integer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Integer result) {
                        // -1 means the store held no records, so the error message is shown
                        // instead of the success toast.
                        if (result == -1) {
                            SwipeRecordsActivity.this.showErrorMessage("无刷卡记录，无法导出");
                            return;
                        }

                        SwipeRecordsActivity.this.dismissLoading();

                        ToastUtils.showShort("导出成功");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        SwipeRecordsActivity.this.showErrorMessage("导出失败:" + e.getMessage());
                    }
                });

    }

    /**
     * Has the shape of the consumer that doOnSubscribe expects; the disposable is not used.
     */
    private void showExportProgress(Disposable disposable) throws Exception {
        showLoading("数据导出中...");
    }

    /**
     * Runs on the io thread. Returns -1 when there are no records and 0 once the file is written;
     * an IO exception propagates to onError.
     */
    private Integer exportToJson(Integer integer) throws Exception {
        // Unlike the paged list, getAll loads every record into memory at once.
        List<SwipeHistory> histories = swipeHistoryBox.getAll();
        if (CollectionUtils.isEmpty(histories)) {
            return -1;
        }

        final List<SwipeHistoryExportData> dataSource = new ArrayList<>();
        for (SwipeHistory history : histories) {
            SwipeHistoryExportData data = new SwipeHistoryExportData(history);
            dataSource.add(data);
        }

        // The true argument makes fastjson write formatted, indented output.
        String text = JSON.toJSONString(dataSource, true);

        // 创建JSON文件
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        // The name has one-second resolution, so two exports within the same second target the
        // same file.
        String fileName = format.format(new Date()) + ".json";

        if (!this.exportDir.exists()) {
            this.exportDir.mkdirs();
        }
        File file = new File(this.exportDir, fileName);
        // An existing file with that name is deleted and not recreated here; Okio.sink creates it
        // again on open, while a new name gets an empty file first.
        if (file.exists()) {
            file.delete();
        } else {
            file.createNewFile();
        }

        // 写入文件
        final BufferedSink buffer = Okio.buffer(Okio.sink(file));
        // The text is written as UTF-8 and the sink is flushed and closed before returning, so the
        // file is complete by the time onSuccess runs.
        buffer.writeString(text, StandardCharsets.UTF_8);
        buffer.flush();
        buffer.close();
        return 0;
    }

    private void loadPage() {
        // Fetches 20 rows at offset pageIndex*20; for pageIndex 3 that is offset 60.
        List<SwipeHistory> list = this.recordsQuery.find(this.pageIndex * 20, 20);
        // An empty or short page means the end has been reached, so pull-up is disabled and no
        // further pages are requested.
        if (CollectionUtils.isEmpty(list) || list.size() < 20) {
            binding.rvRecords.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        this.records.addAll(list);
        // Ends the pull-up refresh indicator started by the listener.
        binding.rvRecords.onRefreshComplete();
    }

    private void searchRecords(String searchString) {
        // An empty keyword leaves the current view unchanged and the keyboard open.
        if (TextUtils.isEmpty(searchString)) {
            return;
        }

        hideKeyboardSafely();

        binding.rvRecords.setVisibility(View.GONE);
        binding.rvSearchResult.setVisibility(View.VISIBLE);

        // New results replace those of any earlier search instead of adding to them.
        searchResults.clear();

        QueryBuilder<SwipeHistory> builder = swipeHistoryBox.query();
        builder.contains(SwipeHistory_.card, searchString, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        // or() joins the card and name conditions, so a record that matches either one is
        // returned.
        builder.or();
        builder.contains(SwipeHistory_.babyName, searchString, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        builder.orderDesc(SwipeHistory_.signTime);
        // The whole match set is loaded at once, newest first, with no paging.
        List<SwipeHistory> list = builder.build().find();

        searchResults.addAll(list);
    }

    private void showSearchDialog() {
        InputTextDialog dialog = new InputTextDialog();
        dialog.setListener((keyword) -> searchRecords(keyword));
        dialog.show(getSupportFragmentManager(), InputTextDialog.class.getSimpleName());
    }

    @Override
    protected SwipeRecordsBinding inflateBinding() {
        return SwipeRecordsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        toolbar.setTitle("刷卡记录");

        // Resolves to the app-name subfolder 刷卡记录 inside the shared Documents directory;
        // exportToJson creates it if it is missing.
        this.exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                getString(R.string.app_name) + "/刷卡记录/");

        QueryBuilder<SwipeHistory> builder = swipeHistoryBox.query();
        builder.orderDesc(SwipeHistory_.signTime);
        this.recordsQuery = builder.build();

        String tip = "导出记录保存目录：/Documents/" + getString(R.string.app_name) + "/刷卡记录/xx.json文件中";
        binding.tvTips.setText(tip);

        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getDrawable(R.drawable.divider));

        binding.rvRecords.getRefreshableView().addItemDecoration(decoration);
        // Only pull-up is handled: it advances the page and appends the next page to the records
        // list.
        binding.rvRecords.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                SwipeRecordsActivity.this.pageIndex++;
                SwipeRecordsActivity.this.loadPage();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        // PULL_FROM_END allows pulling only at the bottom, matching the listener; loadPage
        // switches this to DISABLED once the data runs out.
        binding.rvRecords.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        binding.rvRecords.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        this.recordsAdapter = new SwipeHistoryAdapter(this, this.records);
        binding.rvRecords.getRefreshableView().setAdapter(this.recordsAdapter);

        binding.rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        this.searchAdapter = new SwipeHistoryAdapter(this, this.searchResults);
        // The same divider decoration instance is added to both lists.
        binding.rvSearchResult.addItemDecoration(decoration);
        binding.rvSearchResult.setAdapter(this.searchAdapter);
        // The search list starts hidden; searchRecords shows it and the default menu item hides it
        // again.
        binding.rvSearchResult.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Loads page 0, which needs the query that initView built.
        this.loadPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_see_swipe_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            showSearchDialog();
        } else if (id == R.id.menu_default) {
            // Clearing the results and swapping back leaves the paged records and pageIndex as
            // they were.
            this.searchResults.clear();
            binding.rvSearchResult.setVisibility(View.GONE);
            binding.rvRecords.setVisibility(View.VISIBLE);
        } else if (id == R.id.menu_export_data) {
            exportData();
        }
        // Every item, matched or not, is reported as handled.
        return true;
    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

}
