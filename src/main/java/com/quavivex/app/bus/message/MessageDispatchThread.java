/*
 * Runs a background loop that takes messages from MessageQueueManager and delivers them. Swipe
 * messages are uploaded over HTTP, and the stored record's upload state is set to 1 while the
 * upload is in flight, 2 on success and 0 on failure. All other messages are sent as JSON through
 * MessageServiceManager's WebSocket. The loop continues until stopLoop sets the flag.
 */
package com.quavivex.app.bus.message;

import android.os.Handler;
import android.os.Looper;

import app.toast.NetworkUtils;
import app.toast.ToastUtils;

import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.bus.websocket.model.IMessage;
import com.quavivex.app.bus.websocket.model.SwipeMessage;
import com.quavivex.app.bus.websocket.model.SwipeParentMessage;
import com.quavivex.http.BaseResponse;

import io.reactivex.schedulers.Schedulers;

import org.apache.log4j.Logger;

/**
 * 发送消息线程：一直从MessageQueue中取出消息发送出去
 */
public class MessageDispatchThread extends Thread {
    private final Logger logger = Logger.getLogger(MessageDispatchThread.class.getSimpleName());
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a stopLoop call from another thread is seen here. The flag is checked only
     * between messages, so stopping waits for the current take and any retry sleep to finish.
     */
    private volatile boolean stopped = false;

    /**
     * 上传刷卡消息
     *
     * @param swipeMessage SwipeMessage
     * @return true：已提交上传（或消息为空），false：网络不通，未上传
     */
    private boolean submitSwipe(SwipeMessage swipeMessage) {
        if (swipeMessage == null) {
            return true;
        }
        // With no network the record goes back to state 0, so a later refill can pick it up, and
        // returning false makes run() pause.
        if (!NetworkUtils.isNetworkConnected()) {
            BusDataRepository.getInstance().updateSwipeHistoryUploadState(swipeMessage.data.message_id, 0);
            handler.post(() -> {
                ToastUtils.showShort("网络不通，请检查网络设置");
            });
            return false;
        }
        // State 1 marks the upload as in flight. A record left in state 1 for 60 seconds is reset
        // to 0 by MessageQueueManager's timeout query.
        BusDataRepository.getInstance().updateSwipeHistoryUploadState(swipeMessage.data.message_id, 1);
        // The request is asynchronous, so returning true means the upload was submitted, not
        // confirmed. The callbacks set the final state: 2 on success, 0 on error.
        BusRepositoryFactory.getRepository().uploadSwipe(swipeMessage).observeOn(Schedulers.io()).subscribe(new BaseObserver<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {
                logger.debug(">>>>http提交打卡记录成功...");
                BusDataRepository.getInstance().updateSwipeHistoryUploadState(swipeMessage.data.message_id, 2);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                logger.error(">>>>http提交打卡记录失败...");
                BusDataRepository.getInstance().updateSwipeHistoryUploadState(swipeMessage.data.message_id, 0);
            }
        });
        return true;
    }

    /**
     * A Thread can be started only once, so a second call on the same instance throws
     * IllegalThreadStateException.
     */
    public void startLoop() {
        stopped = false;
        start();
    }

    public void stopLoop() {
        stopped = true;
    }

    /**
     * 循环:处理Message Queue中的消息
     */
    @Override
    public void run() {
        super.run();
        IMessage message;
        while (!stopped) {
            logger.debug(">>>>message looper run");
            try {
                message = MessageQueueManager.getInstance().take();
                // take returns null after about 10 seconds when nothing was queued, and the loop
                // simply tries again.
                if (message == null) {
                    continue;
                }
                if (message instanceof SwipeMessage) {
                    if (!submitSwipe((SwipeMessage) message)) {
                        // Pausing 3 seconds while offline keeps the loop from spinning over
                        // records that keep failing.
                        Thread.sleep(3000);
                    }
                } else {
                    // send returns false when the socket is not open or the frame could not be
                    // queued.
                    if (MessageServiceManager.getInstance().send(message.toJson())) {
                        if (message instanceof SwipeMessage) {
                            BusDataRepository.getInstance().updateSwipeHistoryUploadState(((SwipeMessage) message).data.message_id, 1);
                        } else if (message instanceof SwipeParentMessage) {
                            BusDataRepository.getInstance().updateParentSwipeHistoryUploadState(((SwipeParentMessage) message).data.message_id, 1);
                        }
                    } else {
                        if (message instanceof SwipeMessage) {
                            if (!submitSwipe((SwipeMessage) message)) {
                                Thread.sleep(5000);
                            }
                        } else if (message instanceof SwipeParentMessage) {
                            BusDataRepository.getInstance().updateParentSwipeHistoryUploadState(((SwipeParentMessage) message).data.message_id, 1);
                        }
                    }
                }
            } catch (Exception e) {
                // Every error, including an interrupted sleep, is only logged, so the loop keeps
                // running until it is stopped.
                logger.error(e.getMessage());
            }
        }
    }
}
