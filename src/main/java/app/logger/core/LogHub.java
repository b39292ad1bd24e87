/*
 * Holds one static, thread-safe list of log callbacks for the whole process; addCallback appends
 * even duplicates or null, and clearCallbacks empties it.
 */
package app.logger.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered log callbacks.
 */
public final class LogHub {

    private static final List<LogCallback> callbacks = new CopyOnWriteArrayList<>();

    private LogHub() {
    }

    public static void addCallback(LogCallback callback) {
        callbacks.add(callback);
    }

    public static void clearCallbacks() {
        callbacks.clear();
    }
}
