/*
 * Shared response codes, a timeout that ApiService reads as minutes, and the JSON media type.
 */
package com.quavivex.http.constant;

import okhttp3.MediaType;

/**
 * @Description: 常量
 */
public interface Constants {

    int CODE_REQUEST_PARAM_ERR = 1;

    int CODE_TOKEN_INVALID = 1002;

    int CODE_ACCOUNT_PWD_ERR = 8101;

    int CODE_LOGIN_ERR = 8102;

    long HTTP_TIME_OUT  = 2;

    MediaType APPLICATION_JSON = MediaType.parse("application/json");
}
