/*
 * ViewModel that controls one block and follows an owner's lifecycle. attach stores the block and
 * registers the controller as a lifecycle observer. Each annotated callback then forwards to
 * ControllerLifecycleDefaults, which only prints the event. The block field stays null until
 * attach is called.
 */
package com.quavivex.app.common.base.controller.impl;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.quavivex.app.common.base.block.Block;
import com.quavivex.app.common.base.controller.Controller;
import com.quavivex.app.common.base.controller.ControllerLifecycleDefaults;

public abstract class BlockController <B extends Block> extends ViewModel implements Controller<B> {

    protected B block;

    public void attach(@NonNull B block, @NonNull LifecycleOwner owner) {
        this.block = block;
        // A newly added observer is brought up to the owner's current state, so calling attach on
        // an already started owner can run onCreate and onStart right away, with the block already
        // stored.
        owner.getLifecycle().addObserver(this);
    }


    /**
     * Each of the six callbacks carries both the interface override and the matching lifecycle
     * annotation, and all of them only delegate to the shared defaults.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        ControllerLifecycleDefaults.onCreate(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ControllerLifecycleDefaults.onDestroy(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        ControllerLifecycleDefaults.onPause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        ControllerLifecycleDefaults.onResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        ControllerLifecycleDefaults.onStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        ControllerLifecycleDefaults.onStop(this);
    }
}
