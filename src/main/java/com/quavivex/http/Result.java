package com.quavivex.http;

/**
 * The older screens' answer: the common envelope with "data" kept as its JSON text (an array or
 * an object), which each caller parses itself.
 */
public class Result extends DataResponse<String> {

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
