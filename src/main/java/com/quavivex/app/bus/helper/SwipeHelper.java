/*
 * Uploads card-swipe records to the server one at a time from a background task. startUpload
 * submits doUpload to a thread pool, and doUpload fills the shared queue with database rows whose
 * uploadState is 0. It then polls the queue every five seconds and passes each record to upload,
 * which posts it asynchronously. Success marks the row uploaded in the database, while a request
 * error puts the record back on the queue. stopUpload clears the flag the loop checks and cancels
 * the task.
 */
package com.quavivex.app.bus.helper;

import app.db.DbHelper;
import app.toast.AppInfoUtils;
import app.toast.PreferenceHelper;
import app.toast.ThreadPoolUtils;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.database.entity.SwipeHistory_;
import com.quavivex.app.bus.http.BaseObserver;
import com.quavivex.app.bus.http.HttpHelper;
import com.quavivex.app.bus.http.HttpKey;
import com.quavivex.http.RetrofitClient;
import com.quavivex.http.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

import okhttp3.RequestBody;

import org.apache.log4j.Logger;

public final class SwipeHelper {

    private static final Logger logger = Logger.getLogger(SwipeHelper.class);

    private static volatile SwipeHelper instance;

    //刷卡记录同步队列
    private final ConcurrentLinkedQueue<SwipeHistory> mLinkedQueue = new ConcurrentLinkedQueue<>();

    private volatile boolean uploading = true;

    private Future mCurrentFuture;

    private SwipeHelper() {
    }

    public static SwipeHelper get() {
        if (instance == null) {
            synchronized (SwipeHelper.class) {
                if (instance == null) {
                    instance = new SwipeHelper();
                }
            }
        }
        return instance;
    }

    public void add(SwipeHistory swipeHistory) {
        mLinkedQueue.offer(swipeHistory);
    }

    public void startUpload() {
        if (mCurrentFuture != null && !mCurrentFuture.isDone()) {
            logger.debug("进程正在运行，不需要重新开启...");
            return;
        }
        // Reset before submitting, because a previous stopUpload leaves it false and the new loop
        // would exit at once.
        uploading = true;
        mCurrentFuture = ThreadPoolUtils.submit(this::doUpload);
    }

    public void stopUpload() {
        uploading = false;

        if (mCurrentFuture != null && !mCurrentFuture.isDone()) {
            // The loop never tests the interrupt flag, so it ends only when it sees uploading
            // false, up to one five-second sleep later.
            mCurrentFuture.cancel(true);
        }
    }

    private void doUpload() {
        //从数据库中取出未同步的数据
        List<SwipeHistory> list = DbHelper.getInstance().getBox(SwipeHistory.class).query()
                .equal(SwipeHistory_.uploadState, 0)
                .build().find();

        //将未上报到服务器的数据放入缓冲队列中
        mLinkedQueue.clear();
        // The queue is rebuilt from rows still at uploadState 0, so anything queued through add
        // before this point is replaced here.
        mLinkedQueue.addAll(list);

        // A sleep follows every poll, even one that finds the queue empty, so three pending rows
        // take at least fifteen seconds to send.
        while (uploading) {
            try {
                SwipeHistory history = mLinkedQueue.poll();
                if (history != null) {
                    upload(history);
                }
                //每间隔5秒钟上报一条记录
                SystemClock.sleep(5000L);
            } catch (Exception ex) {
                logger.error("take history exception", ex);
            }
        }
    }

    public void upload(SwipeHistory history) {
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(history));
        jsonObject.put(HttpKey.VERSION, AppInfoUtils.getCurrentAppInfo().versionName);
        jsonObject.put(HttpKey.TOKEN, PreferenceHelper.getString(HttpKey.TOKEN));
        //上报打卡记录
        HttpHelper.get()
                .sign(RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, jsonObject.toJSONString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Result result) {
                        logger.debug("提交打卡记录成功...");
                        // 2 is the success value, and doUpload reloads only rows at 0, so this row
                        // is not sent again after a restart.
                        history.setUploadState(2);
                        DbHelper.getInstance().getBox(SwipeHistory.class).put(history);
                    }

                    @Override
                    protected void onCodeError(Result result) throws Exception {
                        // The base handler shows the token toast, but this observer has no
                        // context, so no login screen opens and the record is not requeued.
                        super.onCodeError(result);
                        logger.debug("提交打卡记录失败...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler logs the error and shows a toast; requeuing lets the
                        // loop send the record again on a later five-second turn.
                        super.onError(e);
                        //上报数据异常，将此数据重新放入队列，等待重试
                        mLinkedQueue.offer(history);
                    }
                });
    }
}
