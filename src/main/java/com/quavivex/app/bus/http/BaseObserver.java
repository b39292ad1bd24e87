/*
 * Wraps an RxJava observer of Result so that subclasses handle only the outcomes. onNext routes a
 * reply to onSuccess or onCodeError by its success flag. onError sorts the throwable into a
 * network failure or another failure and passes it to onFailure. Exceptions thrown by these hooks
 * are logged rather than passed back into the stream. The optional context is needed only to open
 * the login screen when the token has expired.
 */
package com.quavivex.app.bus.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;

import com.quavivex.app.bus.activity.LoginActivity;
import app.toast.ToastUtils;
import com.quavivex.http.Result;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * 封装的HTTP请求回调
 */
public abstract class BaseObserver implements Observer<Result> {
    private final Logger logger = Logger.getLogger(BaseObserver.class);

    /**
     * Stays null when the no-argument constructor is used, so onCodeError then shows the token
     * toast without opening login.
     */
    private Context mContext;

    protected BaseObserver() {
    }

    public BaseObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        onRequestStart();
    }

    @Override
    public void onNext(Result response) {
        try {
            if (response.isSuccess()) {
                onSuccess(response);
            } else {
                onCodeError(response);
            }
        } catch (Exception e) {
            logger.error("[onNext]发生异常：", e);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        logger.error("[onError]: ", throwable);
        onRequestEnd();
        try {
            // Connection refused, timeout, no network and an unresolved host count as network
            // errors. For example, an UnknownHostException gives the network-fault toast, and
            // anything else gives the generic error toast.
            if (throwable instanceof ConnectException
                    || throwable instanceof TimeoutException
                    || throwable instanceof NetworkErrorException
                    || throwable instanceof UnknownHostException) {
                onFailure(throwable, true);
            } else {
                onFailure(throwable, false);
            }
        } catch (Exception e) {
            logger.error("[onError]发生异常: ", e);
        }
    }

    @Override
    public void onComplete() {
        onRequestEnd();
    }

    /**
     * 请求开始
     */
    private void onRequestStart() {
    }

    /**
     * 请求结束
     */
    private void onRequestEnd() {

    }

    /**
     * 请求成功
     *
     * @param result 请求结果实体类
     */
    protected abstract void onSuccess(Result result) throws Exception;

    /**
     * 请求失败
     *
     * @param throwable    请求异常信息
     * @param isNetWorkErr 是否是网络错误
     */
    protected void onFailure(Throwable throwable, boolean isNetWorkErr) throws Exception {
        if (isNetWorkErr) {
            ToastUtils.showShort("网络故障，请检查网络！");
        } else {
            ToastUtils.showShort("系统发生异常，请重试！");
        }
    }

    /**
     * 请求成功，但返回码错误
     *
     * @param result 请求结果实体类
     */
    protected void onCodeError(Result result) throws Exception {
        // Only the token-invalid code is acted on here; other codes, such as the account or login
        // errors, get no action unless a subclass overrides this method.
        if (result.getCode() == HttpKey.CODE_TOKEN_INVALID) {
            ToastUtils.showShort("Token已失效，请重新登录！");
            if (mContext != null) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        }
    }
}
