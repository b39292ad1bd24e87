/*
 * Receiver built on BaseReceiver that matches incoming intents against the battery-changed action.
 */
package com.quavivex.app.common.receiver;

import android.content.Context;
import android.content.Intent;

public class BatteryChangedReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

        }
    }
}
