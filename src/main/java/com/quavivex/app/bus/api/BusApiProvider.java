/*
 * Returns one cached BusApi, rebuilt only when serverUrl yields a different address, as when the
 * bus.server property is set, changed or cleared between calls.
 */
package com.quavivex.app.bus.api;

import com.quavivex.http.RetrofitClient;

public final class BusApiProvider {

    private static BusApi api;
    private static String apiUrl;

    public static BusApi getApi() {
        String url = serverUrl("https://api.schoolbus.example/bus/");
        if (api == null || !url.equals(apiUrl)) {
            api = RetrofitClient.create(BusApi.class, url);
            apiUrl = url;
        }
        return api;
    }

    /**
     * 服务器地址：系统属性 bus.server（host:port，例如 127.0.0.1:8080）设置时替换 url 的主机部分并用明文 http/ws（替身服务器），未设置时用给定地址
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("bus.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int host = url.indexOf("//") + 2;
        return url.substring(0, host).replace("s://", "://") + server + url.substring(url.indexOf('/', host));
    }
}
