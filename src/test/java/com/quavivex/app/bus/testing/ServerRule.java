package com.quavivex.app.bus.testing;

import android.os.Looper;

import busserver.BusServer;

import com.quavivex.app.bus.message.MessageDispatchThread;
import com.quavivex.app.bus.message.MessageServiceManager;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in bus server (stubs/busserver) on a free local port and points the app's
 * server-address setting (system property bus.server) at it; stops it afterwards, with the app's
 * messaging: a stopped dispatch thread would otherwise wait in take() for up to 10 s and handle the
 * next test's messages, so it is ended too.
 */
public class ServerRule extends ExternalResource {
    private BusServer server;
    private int port;

    @Override
    protected void before() throws Throwable {
        server = new BusServer(BusServer.DATA_FILE);
        server.start(0);
        port = server.port();
        System.setProperty("bus.server", server.address());
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (Exception ignored) {
        }
        System.clearProperty("bus.server");
        MessageServiceManager.getInstance().stop();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            while (thread instanceof MessageDispatchThread && thread.isAlive()) {
                thread.interrupt();
                try {
                    thread.join(100);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /** the server's state (paths, babies, contact, ...) and what it received: server().received("sign") */
    public BusServer server() {
        return server;
    }

    public String account() {
        return server.account().getString("account");
    }

    public String password() {
        return server.account().getString("password");
    }

    /** a token the server accepts (for BaseApplication.token in tests that skip the login) */
    public String token() {
        return server.token();
    }

    /** the server goes down; restart() brings it back on the same port with its state */
    public void stop() throws Exception {
        server.stop();
    }

    public void restart() throws Exception {
        // the app's reconnects to the stopped port can hold it for a moment (a TCP self-connect)
        for (int attempt = 1; ; attempt++) {
            try {
                server.start(port);
                return;
            } catch (BindException e) {
                if (attempt == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** runs the main looper (and its clock) until done holds; fails after 30 s */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** fails unless every thread of that name ends within 5 s */
    public static void assertThreadsEnd(String name) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(name)) {
                thread.join(5000);
                assertFalse(name, thread.isAlive());
            }
        }
    }
}
