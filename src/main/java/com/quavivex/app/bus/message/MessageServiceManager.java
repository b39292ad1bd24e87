/*
 * Starts and stops the two worker threads behind server messaging: a WebSocketClient that holds
 * the connection, and a MessageDispatchThread that drains the queue and sends messages through
 * send(). start() does nothing while a client exists. stop() disconnects the client, stops the
 * loop and drops both threads, so the next start() builds fresh ones, because a Thread cannot be
 * started twice.
 */
package com.quavivex.app.bus.message;

/**
 * 启动和停止与服务器的联接
 */
public class MessageServiceManager {
    private MessageDispatchThread messageThread;
    private WebSocketClient socketThread;

    private MessageServiceManager() {
        messageThread = new MessageDispatchThread();
    }

    private static volatile MessageServiceManager instance;

    public static MessageServiceManager getInstance() {
        if (instance == null) {
            synchronized (MessageServiceManager.class) {
                if (instance == null) {
                    instance = new MessageServiceManager();
                }
            }
        }
        return instance;
    }

    public void stop() {
        if (socketThread != null) {
            socketThread.disconnect();
            socketThread = null;
        }
        if (messageThread != null) {
            messageThread.stopLoop();
            messageThread = null;
        }
    }

    public void start() {
        if (socketThread != null) {
            return;
        }
        socketThread = new WebSocketClient();
        socketThread.start();

        if (messageThread == null) {
            messageThread = new MessageDispatchThread();
        }
        messageThread.startLoop();
    }

    public boolean send(String message) {
        if (socketThread != null) {
            return socketThread.send(message);
        }
        // Returns false before start() and after stop().
        return false;
    }
}
