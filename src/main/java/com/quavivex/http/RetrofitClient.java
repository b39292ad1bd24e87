/*
 * Creates Retrofit service implementations. Each create call builds its own Retrofit instance on
 * its own OkHttp client, decodes bodies with fastjson, and exposes calls as RxJava 2 types
 * subscribed on the io scheduler. Every request first passes through NetworkInterceptor.
 */
package com.quavivex.http;

import com.quavivex.http.interceptor.NetworkInterceptor;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.apache.log4j.Logger;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * retrofit客户端工厂类，专门用于创建retrofit2客户端service接口实现类
 */
public final class RetrofitClient {
    private RetrofitClient() {
    }

    private final static Logger LOGGER = Logger.getLogger(RetrofitClient.class);
    public static boolean debug;
    /**
     * HttpParams.JsonBody uses this when it turns its JSON into a request body.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");

    /**
     * create client service
     *
     * @param clz     目标class
     * @param baseUrl 网络请求的接口根目录地址
     * @param <T>     接口泛型
     * @return 请求的client
     */
    public static <T> T create(Class<T> clz, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(clz);
    }

    /**
     * 创建OkHttpClient
     *
     * @return OkHttpClient
     */
    private static OkHttpClient buildClient() {
        // Connect, read and write timeouts are each 60 seconds. The interceptor fails a request at
        // once with NoNetworkException when the device is offline.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .addInterceptor(new NetworkInterceptor());
        return builder.build();
    }
}
