/*
 * Adds a generic payload read from the "data" field, so each service method can declare its own
 * body type inside the shared envelope.
 */
package com.quavivex.http;

import com.alibaba.fastjson.annotation.JSONField;

public class DataResponse<T> extends BaseResponse {

    @JSONField(name = "data")
    public T data;

    @Override
    public String toString() {
        return "Response{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
