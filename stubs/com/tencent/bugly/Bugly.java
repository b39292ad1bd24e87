package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK (not served): init does nothing.
 */
public final class Bugly {

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
