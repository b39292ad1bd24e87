/*
 * Static lifecycle hooks for a controller, one per lifecycle event. Each one ignores its argument
 * and prints the event name prefixed with "IController" to standard output, which sets these lines
 * apart from the block hooks' output. BlockController forwards each of its lifecycle callbacks
 * here.
 */
package com.quavivex.app.common.base.controller;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public final class ControllerLifecycleDefaults {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public static void onCreate(Controller controller) {
        System.out.println(">>>>>>>>IController onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void onDestroy(Controller controller) {
        System.out.println(">>>>>>>>IController onDestroy");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void onPause(Controller controller) {
        System.out.println(">>>>>>>>IController onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void onResume(Controller controller) {
        System.out.println(">>>>>>>>IController onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void onStart(Controller controller) {
        System.out.println(">>>>>>>>IController onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void onStop(Controller controller) {
        System.out.println(">>>>>>>>IController onStop");
    }
}
