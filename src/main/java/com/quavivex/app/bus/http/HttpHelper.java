package com.quavivex.app.bus.http;

import com.quavivex.http.ApiService;

public final class HttpHelper {

    /**
     * API 地址
     */
    private static final String BUS_API_URL = "http://api.example/bus/";

    private HttpHelper() {
        //construct method
    }

    public static BusApiFunction get() {
        return ApiService.createApi(BusApiFunction.class, BUS_API_URL);
    }
}
