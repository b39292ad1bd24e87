/*
 * Receives an asynchronous outcome: a typed result on success, or the throwable on failure.
 */
package com.quavivex.app.bus.callback;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable throwable);
}
