/*
 * Base MaybeObserver whose hooks all do nothing except onError, which logs the throwable with the
 * tag [onError].
 */
package com.quavivex.app.bus.api;

import androidx.annotation.NonNull;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import org.apache.log4j.Logger;

/**
 * Maybe 结果的观察者：子类覆盖 onSuccess / onError 并调用父类方法
 */
public abstract class DataObserver<T> implements MaybeObserver<T> {
    /**
     * Keyed to DataObserver rather than the subclass, so every subclass logs under this one name.
     */
    private final Logger logger = Logger.getLogger(DataObserver.class);

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onSuccess(@NonNull T t) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        logger.error("[onError]", e);
    }

    @Override
    public void onComplete() {
    }
}
