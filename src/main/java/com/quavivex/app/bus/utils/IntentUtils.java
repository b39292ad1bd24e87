package com.quavivex.app.bus.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.toast.ToastUtils;

/**
 * Intents that the screens and views start.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Opens the dialer with the number filled in; it places no call by itself.
     */
    public static void call(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showShort("该设备不支持拨打电话");
        }
    }
}
