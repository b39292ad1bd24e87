/*
 * Keeps one OkHttp WebSocket open to the bus server. run() makes the first connect. Later connects
 * are posted to the main looper after a close with any code other than 4040, after a failure, or
 * after a failed send. A token refresh reconnects directly. Incoming text frames are dispatched by
 * cmd: swipe records are marked uploaded (state 2), bus-query results are posted to the event bus,
 * and a 401 on server.connect triggers a fresh login with the stored account. The webSocket,
 * connecting and stopped fields are shared between this thread, OkHttp callbacks and the main
 * looper.
 */
package com.quavivex.app.bus.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.event.EventBusHelper;
import app.toast.PreferenceHelper;
import app.toast.StringUtils;
import app.toast.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api.BusApiProvider;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.bean.MessageResponse;
import com.quavivex.app.bus.bean.QueryBusResult;
import com.quavivex.app.bus.bean.SwipeMessageResult;
import com.quavivex.app.bus.data.bean.LoginResult;
import com.quavivex.app.bus.event.EventQueryBus;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.app.common.BaseApplication;
import com.quavivex.http.DataResponse;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.apache.log4j.Logger;

/**
 * 维护WebSocket长链接
 */
public class WebSocketClient extends Thread {
    private final Handler handler;
    private final OkHttpClient okHttpClient;
    private WebSocket webSocket;
    private final Logger logger = Logger.getLogger(WebSocketClient.class.getSimpleName());
    /**
     * Set while a handshake is in flight, so overlapping connect calls are skipped. onOpen,
     * onFailure, onClosed and the catch block in connect each clear it.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Volatile flag set by disconnect. Once it is true, connect returns at once and a socket that
     * opens later is closed.
     */
    private volatile boolean stopped;

    public WebSocketClient() {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // OkHttp sends a ping every 10 seconds, so a dead connection surfaces through onFailure
        // and leads to a reconnect instead of hanging silently.
        httpBuilder.pingInterval(10, TimeUnit.SECONDS);
        httpBuilder.readTimeout(60, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(60, TimeUnit.SECONDS);
        httpBuilder.connectTimeout(60, TimeUnit.SECONDS);
        this.okHttpClient = httpBuilder.build();
        this.handler = new Handler(Looper.getMainLooper());
    }

    private void closeSocket() {
        try {
            if (this.webSocket != null) {
                // Code 4040 marks a deliberate close, and onClosed skips the reconnect for it. The
                // field is cleared in finally even if close throws.
                this.webSocket.close(4040, "手动关闭连接");
            }
        } catch (Exception exception) {
            logger.error(exception);
        } finally {
            this.webSocket = null;
        }
    }

    @Override
    public void run() {
        // newWebSocket is asynchronous, so this thread ends right after the handshake starts. The
        // connection then continues on OkHttp's own threads.
        connect();
    }

    private void saveToken(LoginResult loginResult) {
        // connect reads this in-memory token when it builds the URL, so the next connect uses the
        // refreshed token. The token and the login time are also persisted.
        BaseApplication.token = loginResult.token;
        PreferenceHelper.putValue("token", BaseApplication.token);
        PreferenceHelper.putValue("key_last_login_time", System.currentTimeMillis());
    }

    private void handleMessage(String text) {
        try {
            if (StringUtils.isBlank(text)) {
                return;
            }
            // The frame is first parsed with an untyped data field. Its text is then parsed again
            // into the class that matches cmd, and unknown commands are ignored.
            MessageResponse<Object> data = JSON.parseObject(text, new TypeReference<MessageResponse<Object>>() {
            });
            try {
                //校内刷卡
                if ("bus.sign".equals(data.cmd)) {
                    // Server acknowledgement of a school swipe. The record with this message_id
                    // moves to state 2, which keeps it out of both the pending and the timeout
                    // queries.
                    SwipeMessageResult result = JSON.parseObject(data.data.toString(), SwipeMessageResult.class);
                    BusDataRepository.getInstance().updateSwipeHistoryUploadState(result.message_id, 2);
                } else if ("bus.get_babys_bus_info".equals(data.cmd)) {
                    QueryBusResult result = JSON.parseObject(data.data.toString(), QueryBusResult.class);
                    EventBusHelper.post(new EventQueryBus(result));
                } else if ("bus.parent_sign".equals(data.cmd)) {
                    //校外刷卡
                    SwipeMessageResult result = JSON.parseObject(data.data.toString(), SwipeMessageResult.class);
                    BusDataRepository.getInstance().updateParentSwipeHistoryUploadState(result.message_id, 2);
                } else if ("server.connect".equals(data.cmd)) {
                    //连接WS后服务器返回的指令
                    if (data.code == 401) {
                        logger.error(">>>>>ws error:" + text);
                        //服务器返回401，表示登录信息过期。http请求刷新token。
                        reLogin();
                    } else if (data.code == 0) {
                        logger.warn(">>>>>>ws连接成功");
                    } else {
                        //其他返回，直接打印
                        logger.warn(">>>>>ws connect response:" + text);
                    }
                }
            } catch (Exception e) {
                // The inner catch logs a bad payload for a known command. The outer catch handles
                // a frame that is not valid JSON.
                logger.error(e);
            }
        } catch (Exception ex) {
            logger.error("handleReceivedMessage>" + ex);
        }
    }

    private void connect() {
        try {
            // These three guards make extra scheduled connects harmless: each call returns early
            // if the client is stopped, already open, or already connecting.
            if (stopped) {
                return;
            }
            if (webSocket != null) {
                logger.warn(">>>>ws已连接，跳过本次连接请求");
                return;
            }
            if (connecting.get()) {
                logger.warn(">>>>>ws正在连接中，跳过本次连接请求");
                return;
            }
            connecting.set(true);
            String server = BusApiProvider.serverUrl("wss://bus-service.example/ws/im");
            String url = server + "?token=" + BaseApplication.token;
            // 不把token写进日志
            logger.warn(">>>>>ws url=" + server);
            okHttpClient.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onClosed(@NonNull WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket, code, reason);
                    connecting.set(false);
                    WebSocketClient.this.webSocket = null;
                    String message = ">>>>ws 连接已关闭. 关闭原因: code=" + code + "  reason=" + reason;
                    logger.error(message);
                    // A close with any code other than 4040 shows a notice and retries after 10
                    // seconds.
                    if (code != 4040) {
                        logger.error(">>>>ws异常关闭. 10000毫秒后开始重连.");
                        ToastUtils.showWithFlag("ws连接已关闭." + "稍后开始重连", true);
                        WebSocketClient.this.reconnectLater();
                    }
                }

                @Override
                public void onClosing(@NonNull WebSocket webSocket, int code, String reason) {
                    super.onClosing(webSocket, code, reason);
                    logger.error(">>>>ws 正在关闭连接");
                }

                @Override
                public void onFailure(@NonNull WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    // A failure during the handshake and a failure on an open socket both end up
                    // here. The state is cleared and a retry is scheduled 10 seconds later.
                    WebSocketClient.this.webSocket = null;
                    connecting.set(false);
                    String message = ">>>>ws 连接失败，10000毫秒后开始重连." + t.getMessage();
                    logger.error(message);
                    WebSocketClient.this.reconnectLater();
                }

                @Override
                public void onMessage(@NonNull WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    handleMessage(text);
                }

                @Override
                public void onMessage(@NonNull WebSocket webSocket, ByteString bytes) {
                    // Binary frames are not handled.
                    super.onMessage(webSocket, bytes);
                }

                @Override
                public void onOpen(@NonNull WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    connecting.set(false);
                    // The socket is stored only once it is open, so send returns false while the
                    // handshake is still running.
                    WebSocketClient.this.webSocket = webSocket;
                    // disconnect may have run during the handshake. In that case the late socket
                    // is closed with code 4040, so no reconnect follows.
                    if (stopped) {
                        closeSocket();
                        return;
                    }
                    // 连接成功
                    ToastUtils.showShort("ws打开成功");
                }
            });
        } catch (Exception ex) {
            connecting.set(false);
            logger.error(">>>>>>>open socket throw exception. " + ex.getMessage());
        }
    }

    /**
     * 刷新token
     */
    private void reLogin() {
        String account = PreferenceHelper.getString("account");
        String password = PreferenceHelper.getString("password");
        // Without stored credentials, no login or reconnect is attempted, and the user is told to
        // log in again.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.showWithFlag("登录过期，ws服务不可用。请重新登录", true);
            return;
        }
        //重新登录获得token再重连。
        BusRepositoryFactory.getRepository().login(account, password).subscribe(new BaseObserver<DataResponse<LoginResult>>() {
            @Override
            protected void onSuccess(DataResponse<LoginResult> response) {
                saveToken(response.data);
                // reconnect first closes the current socket with code 4040, so onClosed does not
                // schedule a second retry. It then connects at once using the saved token.
                reconnect();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed refresh is only logged, and no reconnect follows from here.
                logger.error(">>>>>Token刷新失败." + e.getMessage());
            }
        });
    }

    private void reconnectLater() {
        scheduleConnect(10000L);
    }

    private void scheduleConnect(long delayMills) {
        // connect runs on the main looper after the delay. Repeated calls can stack several posts,
        // and the guards in connect let at most one attempt proceed while a socket is open or
        // connecting.
        handler.postDelayed(this::connect, delayMills);
    }

    private void reconnect() {
        closeSocket();
        connect();
    }

    public void disconnect() {
        // stopped is set before the socket is closed, so any connect still waiting on the main
        // looper returns early, and a handshake that completes later closes its socket.
        stopped = true;
        closeSocket();
    }

    public boolean send(String sendMessage) {
        if (webSocket != null) {
            // OkHttp's send only queues the text. It returns false when the socket is closing or
            // its outgoing buffer is full, in which case a reconnect is scheduled 500 ms later.
            boolean sent = webSocket.send(sendMessage);
            logger.debug((sent ? ">>>>send success: " : ">>>>send fail: ") + sendMessage);
            if (!sent) {
                ToastUtils.showShort("ws未连接");
                scheduleConnect(500);
            }
            return sent;
        }
        // With no open socket, a connect is scheduled in 500 ms and false is returned, so the
        // caller can retry.
        scheduleConnect(500);
        ToastUtils.showShort("ws未连接");
        logger.error(">>>>ws未连接. message=" + sendMessage);
        return false;
    }
}
