/*
 * Shared constants: result codes compared with Result.getCode, where BaseObserver acts on
 * CODE_TOKEN_INVALID, and field names used in request bodies and query strings, such as ver and
 * token.
 */
package com.quavivex.app.bus.http;

/**
 * HTTP请求常量
 */
public interface HttpKey {

    /**
     * 请求异常
     */
    int CODE_REQUEST_PARAM_ERR = 1;

    /**
     * 账号密码错误
     */
    int CODE_ACCOUNT_PWD_ERR = 8101;

    /**
     * 登录异常
     */
    int CODE_LOGIN_ERR = 8102;

    /**
     * Token失效
     */
    int CODE_TOKEN_INVALID = 1002;

    /**
     * 请求参数
     */
    String VERSION = "ver";
    String CLIENT = "client";
    String ACCOUNT = "account";
    String PASSWORD = "password";
    String TOKEN = "token";
    String BABY_IDS = "baby_ids";
    String PATH_ID = "pid";
    String SIGN_TIME = "sign_time";
    String BABY_ID = "baby_id";
    String LATITUDE = "pos_x";
    String LONGITUDE = "pos_y";

}
