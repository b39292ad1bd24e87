package com.quavivex.app.bus.api;

import com.quavivex.http.RetrofitClient;

public final class BusApiProvider {

    private static BusApi api = RetrofitClient.create(BusApi.class, "http://api.schoolbus.example/bus/");

    public static BusApi getApi() {
        return api;
    }
}
