/*
 * Base for a ConstraintLayout that works as a lifecycle-aware block with a controller kept in a
 * ViewModel store. The constructor reads attributes through the subclass hook but binds nothing. A
 * caller must later pass both owners to attachController, which subscribes the view to lifecycle
 * events and resolves the controller. Each lifecycle callback then forwards to Block's default
 * method.
 */
package com.quavivex.app.common.base.block.impl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.quavivex.app.common.base.block.Block;
import com.quavivex.app.common.base.controller.impl.BlockController;
import com.quavivex.app.common.base.util.ViewModelClassFinder;

public abstract class ConstraintLayoutBlock<Controller extends BlockController> extends ConstraintLayout implements Block {

    /**
     * Null until attachController gets both owners; views of the same class in one store get the
     * same instance.
     */
    protected Controller controller;

    ///////////////////////////////////////////////////////////////////////////
    //  Constructor
    ///////////////////////////////////////////////////////////////////////////

    public ConstraintLayoutBlock(Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both owners are null here, so attachController returns at once and controller stays
        // null.
        initialize(context, attrs, null, null);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Initialize
    ///////////////////////////////////////////////////////////////////////////
    /**
     *初始化View及控制器\所有者
     *
     ** @param context
     *
     ** @param attrs
     *
     * @param viewModelStoreOwner
     * @param lifecycleOwner
     */
    private void initialize(Context context,
                            @Nullable AttributeSet attrs,
                            @Nullable ViewModelStoreOwner viewModelStoreOwner,
                            @Nullable LifecycleOwner lifecycleOwner) {
        // Runs while the object is still being constructed, before any subclass field
        // initializers, so initAttributes cannot rely on subclass fields.
        initAttributes(context, attrs);
        attachController(viewModelStoreOwner, lifecycleOwner);
    }

    public void attachController(@Nullable ViewModelStoreOwner viewModelStoreOwner,
                                 @Nullable LifecycleOwner lifecycleOwner) {
        // If either owner is null, no observer is added and controller keeps its previous value.
        if (viewModelStoreOwner == null
                || lifecycleOwner == null) return;
        // addObserver brings the observer up to the owner's current state at once, so callbacks
        // such as onCreate can run here before controller is assigned.
        lifecycleOwner.getLifecycle().addObserver(this);
        // get returns the store's existing instance of the class found for the runtime subclass,
        // or creates one; the cast is unchecked.
        controller = (Controller) new ViewModelProvider(viewModelStoreOwner)
                .get(ViewModelClassFinder.findViewModelClass(getClass()));
        controller.attach(this, lifecycleOwner);
    }

    protected abstract void initAttributes(Context context,
                                           @Nullable AttributeSet attrs);

    /**
     * The lifecycle calls each annotated method below for its event, and each one only delegates
     * to Block's default.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Block.super.onCreate();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Block.super.onDestroy();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Block.super.onPause();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Block.super.onResume();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Block.super.onStart();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Block.super.onStop();
    }

}
