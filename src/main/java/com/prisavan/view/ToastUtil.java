/*
 * Toast subclass whose make method builds an unshown toast with the given text and duration. Calls
 * to ToastUtil.makeText resolve to the inherited Toast.makeText.
 */
package com.prisavan.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtil extends Toast {

    public ToastUtil(Context context) {
        super(context);
    }

    public static ToastUtil make(Context context, String text, int duration) {
        ToastUtil toast = new ToastUtil(context);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }
}
