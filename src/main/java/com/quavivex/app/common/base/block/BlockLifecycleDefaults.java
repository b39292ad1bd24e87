/*
 * Static lifecycle hooks for a block. Each one ignores the block it is given and only prints a
 * marker line with the event name to standard output. The annotations label each method with the
 * lifecycle event it matches.
 */
package com.quavivex.app.common.base.block;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public final class BlockLifecycleDefaults {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public static void onCreate(Block block) {
        System.out.println(">>>>>>>>onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void onDestroy(Block block) {
        System.out.println(">>>>>>>>onDestroy");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void onPause(Block block) {
        System.out.println(">>>>>>>>onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void onResume(Block block) {
        System.out.println(">>>>>>>>onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void onStart(Block block) {
        System.out.println(">>>>>>>>onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void onStop(Block block) {
        System.out.println(">>>>>>>>onStop");
    }
}
