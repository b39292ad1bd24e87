package com.quavivex.app.bus.api;

import androidx.fragment.app.FragmentActivity;

import com.quavivex.http.Result;

/**
 * The older screens' observer: with an activity and a message it shows a progress dialog while the
 * request runs; a failed answer goes to onError(result).
 */
public abstract class ProgressObserver<T extends Result> extends BaseObserver<T> {

    public ProgressObserver() {
    }

    public ProgressObserver(FragmentActivity activity, String msg) {
        super(activity, msg);
    }

    /**
     * Declared again with T's bound, so that a raw ProgressObserver implements onSuccess(Result).
     */
    @Override
    protected abstract void onSuccess(T result);

    @Override
    protected void handleFailure(T response) {
        onError(response);
    }

    /**
     * By default the common handling: a token the server rejects logs out.
     */
    protected void onError(T result) {
        super.handleFailure(result);
    }
}
