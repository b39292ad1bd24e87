/*
 * Holds the single in-memory queue of outgoing messages and refills it from the database when it
 * runs dry. take() polls the queue. If the poll timed out, or no swipe message is left waiting,
 * take() calls requeueUnuploaded. That method first resets swipe records stuck in state 1 for at
 * least 60 seconds back to state 0. It then enqueues up to 10 of the newest state-0 records of
 * each kind, school swipes and parent swipes. MessageDispatchThread consumes the queue, and
 * enqueue can be called from anywhere.
 */
package com.quavivex.app.bus.message;

import app.db.DbHelper;

import com.quavivex.app.bus.database.entity.ParentSwipeHistory;
import com.quavivex.app.bus.database.entity.ParentSwipeHistory_;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.database.entity.SwipeHistory_;
import com.quavivex.app.bus.websocket.model.IMessage;
import com.quavivex.app.bus.websocket.model.SwipeMessage;
import com.quavivex.app.bus.websocket.model.SwipeParentMessage;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * 管理消息队列消息
 */
public class MessageQueueManager {
    /**
     * 消息队列
     */
    private static final LinkedBlockingQueue<IMessage> messageQueue = new LinkedBlockingQueue<>();
    private final Box<SwipeHistory> swipeHistoryBox;
    private final Box<ParentSwipeHistory> parentSwipeHistoryBox;
    /**
     * The four queries are built once in the constructor and reused on every refill. The pending
     * queries select state 0 with the newest signTime first.
     */
    private final Query<SwipeHistory> pendingSwipeQuery;
    private final Query<ParentSwipeHistory> pendingParentSwipeQuery;
    private final Query<SwipeHistory> timedOutSwipeQuery;
    private final Query<ParentSwipeHistory> timedOutParentSwipeQuery;
    private final Logger logger;

    public MessageQueueManager() {
        this.swipeHistoryBox = DbHelper.getInstance().getBox(SwipeHistory.class);
        this.parentSwipeHistoryBox = DbHelper.getInstance().getBox(ParentSwipeHistory.class);

        QueryBuilder<SwipeHistory> swipeBuilder = swipeHistoryBox.query();
        swipeBuilder.equal(SwipeHistory_.uploadState, 0);
        swipeBuilder.orderDesc(SwipeHistory_.signTime);
        this.pendingSwipeQuery = swipeBuilder.build();

        QueryBuilder<ParentSwipeHistory> parentSwipeBuilder = parentSwipeHistoryBox.query();
        parentSwipeBuilder.equal(ParentSwipeHistory_.uploadState, 0);
        parentSwipeBuilder.orderDesc(ParentSwipeHistory_.signTime);
        this.pendingParentSwipeQuery = parentSwipeBuilder.build();

        QueryBuilder<SwipeHistory> timedOutSwipeBuilder = swipeHistoryBox.query();
        timedOutSwipeBuilder.equal(SwipeHistory_.uploadState, 1);
        // The filter runs in Java each time find() is called, so the 60-second cutoff is measured
        // against the clock at that call. For example, a record with uploadPendingTime 61000 ms in
        // the past matches, and one 59000 ms in the past does not.
        timedOutSwipeBuilder.filter(s -> System.currentTimeMillis() - s.uploadPendingTime >= 60 * 1000);
        this.timedOutSwipeQuery = timedOutSwipeBuilder.build();

        QueryBuilder<ParentSwipeHistory> timedOutParentSwipeBuilder = parentSwipeHistoryBox.query();
        timedOutParentSwipeBuilder.equal(ParentSwipeHistory_.uploadState, 1);
        timedOutParentSwipeBuilder.filter(s -> System.currentTimeMillis() - s.uploadPendingTime >= 60 * 1000);
        this.timedOutParentSwipeQuery = timedOutParentSwipeBuilder.build();

        this.logger = Logger.getLogger(MessageQueueManager.class.getSimpleName());
    }

    /**
     * 重新排队上传刷卡记录。首先将<font color="red">超时的刷卡记录</font>状态置为<font color="red">待上传</font>，
     * 然后检查<font color="red">待上传的刷卡记录再次上传</font>。
     */
    private void requeueUnuploaded() {
        try {
            List<SwipeHistory> timedOutSwipes = timedOutSwipeQuery.find();
            for (SwipeHistory swipe : timedOutSwipes) {
                swipe.uploadState = 0;
            }
            // The reset records are written back before the pending query runs, so those same
            // records can be enqueued as pending in this call.
            swipeHistoryBox.put(timedOutSwipes);
            // Only the 10 newest pending records are enqueued per call. Records are not marked
            // when enqueued, so a record still at state 0 can be enqueued again on a later refill.
            List<SwipeHistory> pendingSwipes = pendingSwipeQuery.find(0, 10);
            for (SwipeHistory history : pendingSwipes) {
                logger.debug(">>>>swipeHistory id=" + history.id + "  time=" + history.signTime);
                enqueue(new SwipeMessage(history));
            }
        } catch (Exception e) {
            logger.error(e);
        }

        // Parent swipes have their own try block, so a failure while handling school swipes does
        // not stop this part of the refill.
        try {
            List<ParentSwipeHistory> timedOutParentSwipes = timedOutParentSwipeQuery.find();
            for (ParentSwipeHistory swipe : timedOutParentSwipes) {
                swipe.uploadState = 0;
            }
            parentSwipeHistoryBox.put(timedOutParentSwipes);
            List<ParentSwipeHistory> pendingParentSwipes = pendingParentSwipeQuery.find(0, 10);
            for (ParentSwipeHistory history : pendingParentSwipes) {
                enqueue(new SwipeParentMessage(history));
            }
        } catch (Exception e) {
            logger.error(e);
        }
    }

    private static volatile MessageQueueManager instance;

    /**
     * Double-checked locking on the volatile field creates one instance lazily. The queue itself
     * is static, so it is shared in any case.
     */
    public static MessageQueueManager getInstance() {
        if (instance == null) {
            synchronized (MessageQueueManager.class) {
                if (instance == null) {
                    instance = new MessageQueueManager();
                }
            }
        }
        return instance;
    }

    /**
     * Scans the whole queue without removing anything. The LinkedBlockingQueue iterator tolerates
     * offers and polls from other threads during the scan.
     */
    private boolean hasSwipeMessage() {
        for (IMessage message : messageQueue) {
            if (message.isSwipeType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 向Message Queue放入一条消息。
     */
    public void enqueue(IMessage message) {
        // The queue is unbounded, so offer never rejects a message and never blocks.
        messageQueue.offer(message);
    }

    /**
     * 从Message Queue取一条消息。<br>
     * <font color="red">这里需要处理在5秒钟内没有消息的情况，这时就去检查数据库中是否有未发送的打卡记录。</font>
     */
    public IMessage take() {
        IMessage message = null;
        try {
            // Waits up to 5 seconds for a message. An interrupt is swallowed and treated the same
            // as an empty poll.
            message = messageQueue.poll(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
        // Refills when the poll timed out, or when it returned a non-swipe message and no swipe
        // message is left in the queue. This way unsent records keep being retried even while only
        // other traffic is flowing.
        if (message == null || (!message.isSwipeType() && !hasSwipeMessage())) {
            requeueUnuploaded();
        }
        // A second 5-second poll gives the refill a chance to supply a message. One call can
        // therefore wait about 10 seconds and still return null.
        if (message == null) {
            try {
                message = messageQueue.poll(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                logger.error("Message Manager take cause InterruptedException");
            }
        }
        return message;
    }
}
