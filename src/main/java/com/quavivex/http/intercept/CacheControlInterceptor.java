/*
 * Rewrites cache directives so the OkHttp cache can still serve requests while the device is
 * offline.
 */
package com.quavivex.http.intercept;

import android.text.TextUtils;

import app.toast.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 缓存策略
 */
public final class CacheControlInterceptor implements Interceptor {

    /** 缓存2 天. */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request  request = chain.request();
        // The string is empty when the request carries no cache directives.
        String cacheControl = request.cacheControl()
                .toString();
        // 无网络
        if (!NetworkUtils.isNetworkConnected()) {
            // Offline, a request without directives is forced to the network, while one with
            // directives is forced to the cache.
            request = request.newBuilder()
                    .cacheControl(TextUtils.isEmpty(cacheControl) ? CacheControl.FORCE_NETWORK : CacheControl.FORCE_CACHE)
                    .build();
        }

        // Connectivity is checked again after proceeding, so this branch can differ from the
        // earlier check.
        Response originalResponse = chain.proceed(request);
        // 有网络
        if (NetworkUtils.isNetworkConnected()) {
            return originalResponse.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 60 * 60 * 24 * 2 = 172,800 seconds, which accepts cached responses up to two days
            // stale.
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_SEC)
                    .removeHeader("Pragma")
                    .build();
        }
    }
}
