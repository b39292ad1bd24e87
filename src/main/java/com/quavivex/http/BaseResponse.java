/*
 * Common JSON response envelope: fastjson maps "ret" to code and "msg" to message, and a response
 * counts as successful only when code is 0.
 */
package com.quavivex.http;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseResponse {
    public static final int CODE_SUCCESS = 0;
    @JSONField(name = "ret")
    public int code;
    @JSONField(name = "msg")
    public String message;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
