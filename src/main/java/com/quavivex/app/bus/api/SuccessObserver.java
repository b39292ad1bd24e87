/*
 * Observer for calls that need no success handling; failures still go through BaseObserver's
 * handling.
 */
package com.quavivex.app.bus.api;

import com.quavivex.http.BaseResponse;

/**
 * 成功时不做额外处理
 */
public class SuccessObserver extends BaseObserver<BaseResponse> {
    @Override
    protected void onSuccess(BaseResponse response) {
    }
}
