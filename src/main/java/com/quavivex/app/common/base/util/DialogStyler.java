/*
 * Resizes an AlertDialog's title, message and positive and negative buttons from dimension
 * resources, and can optionally recolor the title. The buttons are reached through the public
 * getButton API. The title and message views are reached by reading private fields of the dialog
 * and its internal controller through reflection. Any failure is caught and printed, and whatever
 * was applied before the failure stays in place.
 */
package com.quavivex.app.common.base.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;

import com.quavivex.app.common.Dimens;

import java.lang.reflect.Field;

public class DialogStyler {


    /**
     * 样式化AlertDialog，设置文字大小
     * @param context 上下文
     * @param dialog 要样式化的对话框
     */
    public static void styleDialog(Context context, AlertDialog dialog) {
        // Passing -1 leaves the title color unchanged.
        styleDialogWithColor(context, dialog, -1);
    }

    /**
     * 样式化AlertDialog，设置文字大小和自定义颜色
     * @param context 上下文
     * @param dialog 要样式化的对话框
     * @param textColor 标题文字颜色，-1表示不修改颜色
     */
    public static void styleDialogWithColor(Context context, AlertDialog dialog, @ColorInt int textColor) {
        // With no dialog or context, nothing can be styled, and the method returns quietly.
        if (dialog == null || context == null) {
            return;
        }

        try {
            // 获取文字大小
            int titleSize = context.getResources().getDimensionPixelSize(Dimens.dp_20);
            int buttonSize = context.getResources().getDimensionPixelSize(Dimens.dp_18);
            int messageSize = context.getResources().getDimensionPixelSize(Dimens.dp_16);
            
            // getButton returns null until the dialog has been shown, so this should be called
            // after show. Otherwise the NullPointerException is caught and none of the text is
            // resized.
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,buttonSize);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,buttonSize);

            // 使用反射获取并设置标题
            Class<?> dialogClass = AlertDialog.class;
            // getDeclaredField sees only fields declared on AlertDialog itself, not on its
            // superclasses. If the field is absent, the exception stops the method after the
            // buttons have been resized.
            Field mAlertField = dialogClass.getDeclaredField("mAlert");
            mAlertField.setAccessible(true);
            Object mAlert = mAlertField.get(dialog);
            
            // The controller's runtime class is used, because the declared type of mAlert is never
            // referenced.
            Class<?> alertControllerClass = mAlert.getClass();
            Field mTitleViewField = alertControllerClass.getDeclaredField("mTitleView");
            mTitleViewField.setAccessible(true);
            TextView titleView = (TextView) mTitleViewField.get(mAlert);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            // -1 is reserved as the skip signal, so opaque white, whose color int is also -1,
            // cannot be applied through this parameter.
            if (textColor != -1) {
                titleView.setTextColor(textColor);
            }

            // 使用反射获取并设置消息文字大小
            Field mMessageViewField = alertControllerClass.getDeclaredField("mMessageView");
            mMessageViewField.setAccessible(true);
            TextView messageView = (TextView) mMessageViewField.get(mAlert);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
