package com.sohu.focus.middleware.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain short toasts (CustomToast is the variant with an icon).
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
