/*
 * Builds the bus API service on every call by passing the fixed base address through
 * BusApiProvider.serverUrl to RetrofitClient.create.
 */
package com.quavivex.app.bus.http;

import com.quavivex.app.bus.api.BusApiProvider;
import com.quavivex.http.RetrofitClient;

public final class HttpHelper {

    /**
     * API 地址
     */
    private static final String BUS_API_URL = "https://api.example/bus/";

    private HttpHelper() {
        //construct method
    }

    public static BusApiFunction get() {
        return RetrofitClient.create(BusApiFunction.class, BusApiProvider.serverUrl(BUS_API_URL));
    }
}
