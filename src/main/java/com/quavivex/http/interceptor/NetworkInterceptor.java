/*
 * OkHttp interceptor that checks connectivity before each request. When offline it shows a toast
 * and throws NoNetworkException, which reaches the subscriber's onError; otherwise the request
 * passes through unchanged.
 */
package com.quavivex.http.interceptor;

import app.toast.NetworkUtils;
import app.toast.ToastUtils;

import com.quavivex.http.exception.NoNetworkException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // 无网络检查
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showShort("网络不通，请检查网络设置");
            throw new NoNetworkException("网络不通，请检查网络设置");
        }
        return chain.proceed(request);
    }
}
