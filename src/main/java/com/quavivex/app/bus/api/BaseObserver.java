/*
 * Routes each response of an Rx network call by its success flag: successful ones go to the
 * subclass's onSuccess, and failed ones go to handleFailure, which ends in onError. A
 * token-invalid code also clears the stored login and closes the app. Any exception thrown while
 * handling a response is logged and passed to onError.
 */
package com.quavivex.app.bus.api;

import app.toast.AppContext;
import app.toast.PreferenceHelper;
import app.toast.ToastUtils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quavivex.http.BaseResponse;
import com.quavivex.http.constant.Constants;
import com.quavivex.http.dialog.RxObserver;

import org.apache.log4j.Logger;

/**
 * 统一处理网络返回结果
 */
public abstract class BaseObserver<T extends BaseResponse> extends RxObserver<T> {
    private final Logger log = Logger.getLogger(BaseObserver.class);

    protected BaseObserver() {
    }

    private void logoutAndExit() {
        for (Activity activity : AppContext.getActivities()) {
            activity.finish();
        }
        // The exit is posted to the main looper one second later, so the finish calls above get to
        // run before the process ends.
        new Handler(Looper.getMainLooper()).postDelayed(() -> System.exit(0), 1000);
    }

    /**
     * 异常处理 token 失效（code 1002）时清除登录信息并退出
     */
    protected void handleFailure(T response) {
        if (response.code == Constants.CODE_TOKEN_INVALID) {
            ToastUtils.showShort("Token已失效，请重新登录！");
            //删除账号密码
            PreferenceHelper.putValue("token", "");
            PreferenceHelper.putValue("account", "");
            PreferenceHelper.putValue("password", "");
            logoutAndExit();
        }
        // Reached on every failure, including after logoutAndExit has already scheduled the exit.
        onError(new Exception(response.message));
    }


    /**
     * 成功时交给 onSuccess，否则交给 handleFailure
     */
    @Override
    public void onNext(T response) {
        try {
            if (response.isSuccess()) {
                onSuccess(response);
            } else {
                handleFailure(response);
            }
        } catch (Exception e) {
            log.error("[onNext]发生异常：", e);
            onError(e);
        }
    }


    public BaseObserver(FragmentActivity activity, String msg) {
        super(activity, msg);
    }
}
