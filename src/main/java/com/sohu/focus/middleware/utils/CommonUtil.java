package com.sohu.focus.middleware.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtil {

    /** dp to px, e.g. 24 dp is 72 px at density 3. */
    public static int typeValue(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** dp to px, rounded. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The id of this device, sent as device_token with every request ("" when the system has none). */
    public static String getDeviceToken(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Puts the drawable at the given side of the text: 0 left, 1 top, 2 right; any other value
     * (3 is used for the rows that are not marked) removes the drawables. Returns the same view.
     */
    public static TextView setTextDrawable(Context context, TextView textView, int drawableId, int position) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (position) {
            case 0:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            default:
                textView.setCompoundDrawables(null, null, null, null);
                break;
        }
        return textView;
    }

    /** The string resource formatted with the value, e.g. "%s" and "x" give "x". */
    public static String pareStr(Context context, int strId, String value) {
        return String.format(context.getString(strId), value);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
