/*
 * A background thread takes messages from a queue in a loop and passes each one's JSON to
 * c.b().d(). A swipe record whose call returns false is posted over HTTP instead, and a status
 * code (0, 1 or 2) is written for its message_id at each step. A static flag stops the loop.
 */
package com.quavivex.app.bus.view;

import a.d.a.d.g;
import a.d.a.d.p;

import com.quavivex.app.bus.h.e;
import com.quavivex.app.bus.l.c;
import com.quavivex.app.bus.websocket.model.IMessage;
import com.quavivex.app.bus.websocket.model.SwipeMessage;
import com.quavivex.http.b_2;

import io.reactivex.d0.a_2;

import org.apache.log4j.Logger;

/** websocket 消息读取发送
 */
public class MessageLooper extends Thread {
    private final Logger mLogger = Logger.getLogger(MessageLooper.class.getSimpleName());

    /**
     * Volatile so that quit() from another thread is seen by the loop; being static, it is shared
     * by every instance.
     */
    private static volatile boolean mStop = false;

    private boolean uploadSwipeMessageForHttp(final SwipeMessage msg) {
        if (msg == null) {
            return false;
        }
        // If g.a() fails, the record is set to 0 and false is returned, which makes run() sleep 30
        // seconds.
        if (!g.a()) {
            com.quavivex.app.bus.k.b.e.s().q(msg.data.message_id, 0);
            p.i("网络不通，请检查网络设置");
            return false;
        }
        // Set to 1 before the request; success changes it to 2 and an error resets it to 0.
        com.quavivex.app.bus.k.b.e.s().q(msg.data.message_id, 1);
        com.quavivex.app.bus.j.a_2.a().f(msg).observeOn(a_2.b()).subscribe(new e<b_2>() {
            @Override
            protected void b(b_2 response) {
                mLogger.debug(">>>>http提交打卡记录成功...");
                com.quavivex.app.bus.k.b.e.s().q(msg.data.message_id, 2);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mLogger.debug(">>>>http提交打卡记录失败...");
                com.quavivex.app.bus.k.b.e.s().q(msg.data.message_id, 0);
            }
        });
        return true;
    }

    public void loop() {
        start();
    }

    public void quit() {
        mStop = true;
    }

    @Override
    public void run() {
        super.run();
        // Cleared on start, so a quit() made before the thread runs is lost.
        mStop = false;
        while(!mStop) {
            try {
                IMessage msg = com.quavivex.app.bus.l.b_2.b().e();
                // A null message loops again at once, with no delay.
                if (msg == null) {
                    mLogger.debug(">>>>>>>>>msg is null");
                    continue;
                }
                if (c.b().d(msg.toJson())) {
                    if (msg instanceof SwipeMessage) {
                        com.quavivex.app.bus.k.b.e.s().q(((SwipeMessage)msg).data.message_id, 1);
                    }
                    continue;
                }
                if (msg instanceof SwipeMessage) {
                    if (!uploadSwipeMessageForHttp((SwipeMessage)msg)) {
                        Thread.sleep(30000);// 延迟30秒继续尝试
                        continue;
                    }
                }

            } catch (Exception e) {
                // Any exception, including an interrupted sleep, is logged and the loop goes on.
                mLogger.error(e.getMessage());
            }
        }
    }
}
