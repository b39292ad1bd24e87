/*
 * Builds request parameters in two ways. newJsonBuilder returns a JSON body that already holds the
 * app version under "ver"; callers add fields with chained put calls and then turn it into an
 * OkHttp body using RetrofitClient's JSON media type. newFormBuilder returns a plain string map
 * for form fields, where int and long values are stored as their decimal text.
 */
package com.quavivex.http;

import app.toast.AppInfoUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class HttpParams {
    /**
     * Read once, when the class is first loaded, so every JSON body built afterwards carries the
     * same version string.
     */
    private static String appVersion = AppInfoUtils.getCurrentAppInfo().versionName;

    public static JsonBody newJsonBuilder() {
        JsonBody body = new JsonBody();
        body.put("ver", appVersion);
        return body;
    }

    public static class JsonBody {
        private JSONObject json;

        public JsonBody() {
            json = new JSONObject();
        }

        public JsonBody put(String name, Object value) {
            json.put(name, value);
            return this;
        }

        public RequestBody toRequestBody() {
            return RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, json.toJSONString());
        }
    }

    public static FormParams newFormBuilder() {
        return new FormParams();
    }

    public static class FormParams {
        private Map<String, String> params;

        public FormParams() {
            params = new HashMap<>();
        }

        public Map<String, String> getParams() {
            return params;
        }

        public FormParams putString(String key, String value) {
            params.put(key, value);
            return this;
        }

        public FormParams putInt(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public FormParams putLong(String key, long value) {
            params.put(key, String.valueOf(value));
            return this;
        }
    }
}
