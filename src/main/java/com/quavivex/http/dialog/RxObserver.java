/*
 * Base RxJava observer for network calls that pairs an optional progress dialog with error toasts.
 * The two-argument constructor shows the dialog at once; onNext, onError and onComplete each
 * dismiss it. Subclasses implement only onSuccess, which receives every emitted item, while
 * onError turns the failure type into a user message, logs it and shows it as a short toast.
 */
package com.quavivex.http.dialog;

import app.toast.StringUtils;
import app.toast.ToastUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONException;
import com.quavivex.http.exception.NoNetworkException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

import retrofit2.HttpException;

/**
 * @desc Rxjava支持封装
 */
public abstract class RxObserver<T> implements Observer<T> {

    private final Logger LOGGER = Logger.getLogger(RxObserver.class);
    private ProgressDialogFragment dialog;
    private Disposable disposable;

    protected abstract void onSuccess(T data);

    public RxObserver() {
    }

    /**
     * With a null activity or a blank message, dialog stays null, so later dismiss calls do
     * nothing. A failing show, such as after the activity has saved its state, is caught so that
     * the request still goes ahead.
     */
    public RxObserver(FragmentActivity activity, String msg) {
        if (activity == null) {
            return;
        }
        if (!StringUtils.isBlank(msg)) {
            try {
                dialog = ProgressDialogFragment.newInstance(msg);
                dialog.show(activity.getSupportFragmentManager(), "dialogFragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog closes on the first item; each item goes to onSuccess.
        dismissDialog();
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        dismissDialog();
        String msg;
        // Fixed messages cover HTTP error statuses, connection or offline failures (including the
        // interceptor's NoNetworkException), timeouts (SocketTimeoutException is an
        // InterruptedIOException) and JSON parse errors. Any other error shows its own message
        // text.
        if (e instanceof HttpException) {
            msg = "服务器异常";
        } else if (e instanceof ConnectException || e instanceof NoNetworkException || e instanceof UnknownHostException) {
            msg = "网络连接失败,请检查网络";
        } else if (e instanceof InterruptedIOException) {
            msg = "连接超时,请稍后再试";
        } else if (e instanceof JSONException) {
            msg = "解析服务器响应数据失败";
        } else {
            msg = "错误信息:" + e.getMessage();
        }
        LOGGER.error("onError: " + msg);
        ToastUtils.showShort(msg);
    }

    @Override
    public void onComplete() {
        dismissDialog();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    private void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
