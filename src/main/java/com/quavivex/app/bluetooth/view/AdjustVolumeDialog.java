/*
 * Shows a 0 to 15 number picker whose starting value comes from the "volumeValue" preference, or
 * 15 if that is unset. Each change is stored in lastValue, which callers read with getLastValue.
 * The dialog can't be dismissed by the back key or by a touch outside it.
 */
package com.quavivex.app.bluetooth.view;

import app.toast.PreferenceHelper;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.quavivex.app.bluetooth.R;

import org.apache.log4j.Logger;

/**
 * Dialog for adjusting the volume.
 */
public final class AdjustVolumeDialog extends AlertDialog {

    private final Logger logger = Logger.getLogger(AdjustVolumeDialog.class);

    private int lastValue = 10;

    public AdjustVolumeDialog(@NonNull Context context) {
        super(context);
        View contentView = getLayoutInflater().inflate(R.layout.layout_adjust_volume, null, false);
        final NumberPicker numberPicker = contentView.findViewById(R.id.np_adjust_volume);
        numberPicker.setFormatter(this::format);
        numberPicker.setOnValueChangedListener(this::onValueChange);
        numberPicker.setMaxValue(15);
        numberPicker.setMinValue(0);
        int volume = PreferenceHelper.getInt("volumeValue", 15);
        // Set here because a setValue call made in code does not fire the change listener, so
        // lastValue would otherwise keep its initial 10.
        lastValue = volume;
        numberPicker.setValue(volume);

        setView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Pads single digits to two places, e.g. 5 shows as "05" while 12 stays "12".
     */
    private String format(int value) {
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    private void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        logger.debug("oldValue = " + oldValue + " & newValue = " + newValue);
        lastValue = newValue;
    }

    public final int getLastValue() {
        return lastValue;
    }
}
