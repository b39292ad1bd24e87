/*
 * Registers one empty LogHub callback when the class loads; init clears all callbacks and adds a
 * fresh empty one.
 */
package app.log;

import app.logger.core.LogCallback;
import app.logger.core.LogHub;

public class LogInit {
    static {
        LogHub.addCallback(new LogCallback() {
        });
    }

    public static void init(Boolean debug) {

        if(debug) {
        }

        LogHub.clearCallbacks();
        LogHub.addCallback(new LogCallback() {
        });
    }
}
