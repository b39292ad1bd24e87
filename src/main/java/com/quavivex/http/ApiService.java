/*
 * Builds Retrofit API proxies on top of one OkHttpClient that is created lazily and then shared.
 * createApi makes a new Retrofit on each call, with RxJava2 call adapters and fastjson conversion.
 * getClient builds the client once under the class lock and returns that same instance afterwards.
 * Building it needs Utils.getApp() to supply an application, because the disk cache lives under
 * its cache directory.
 */
package com.quavivex.http;

import com.quavivex.common.util.Utils;
import com.quavivex.http.constant.Constants;
import com.quavivex.http.intercept.CacheControlInterceptor;
import com.quavivex.http.intercept.HeaderInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.log4j.Logger;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * @Description: api服务
 */
public final class ApiService {

    public static final MediaType        APPLICATION_JSON = MediaType.parse("application/json");
    private static final Logger          logger           = Logger.getLogger(
            ApiService.class);
    /**
     * Stays null until the first getClient call, and is assigned only inside that synchronized
     * method.
     */
    private static OkHttpClient          client;

    private ApiService() {}

    /**
     * 创建api接口对象
     *
     * @param clazz api接口类.class
     * @param url 根URL
     * @return 接口对象
     */
    public static <T> T createApi(Class<T> clazz, String url) {
        // A new Retrofit is built on every call, over the one shared client with its connection
        // pool and Cache.
        return new Retrofit.Builder().baseUrl(url)
                .client(getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(clazz);
    }

    // 获取访问网络的客户端
    private static synchronized OkHttpClient getClient() {
        // The method is synchronized, so two threads calling at the same time still get one client
        // and one Cache on the directory.
        if (client != null) {
            return client;
        }
        // Sends OkHttp log lines to log4j at debug level; BODY level logs headers and full bodies.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger::debug);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 设置缓存
        File cacheDir   = new File(Utils.getApp().getCacheDir(), "cache");
        // The cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes.
        Cache  cache    = new Cache(cacheDir, 100 * 1024 * 1024);

        // HTTP_TIME_OUT is 2 and the unit is MINUTES, so each timeout is two minutes. The
        // cache-control interceptor is also added as a network interceptor, so it rewrites network
        // responses before the cache stores them.
        client = new OkHttpClient.Builder().readTimeout(Constants.HTTP_TIME_OUT, TimeUnit.MINUTES)
                .writeTimeout(Constants.HTTP_TIME_OUT, TimeUnit.MINUTES)
                .connectTimeout(Constants.HTTP_TIME_OUT, TimeUnit.MINUTES)
                .addInterceptor(new CacheControlInterceptor())
                .addNetworkInterceptor(new CacheControlInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(loggingInterceptor)
                .cache(cache)
                .build();
        return client;
    }
}
