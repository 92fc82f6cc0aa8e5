// Stand-in for the focus framework's LogUtils (that library is not served here), for running the app under Robolectric.
package com.sohu.focus.framework.util;

import android.util.Log;

public class LogUtils {

    /** The framework's build flag; MyApplication installs its CrashHandler only when it is set. */
    public static boolean DEBUG = com.sohu.focus.focusframework.BuildConfig.DEBUG;

    private static final String TAG = "focus";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
