package com.sohu.focus.middleware.utils;

import android.content.Context;

import com.sohu.focus.middleware.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds request parameters: form bodies for POST, query strings for GET, and the values the
 * token refresh sends.
 */
public class BaseParamUtils {

    /** Key of this client at the token service (no resource holds it). */
    private static final String SECRET_KEY = "middleware-secret";

    /**
     * Form body, URL-encoded in UTF-8, e.g. {a=1, b=x y} gives "a=1&b=x+y". A null value is sent
     * empty.
     */
    public static String parase(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** The URL with the parameters as its query, e.g. "http://h/p" gives "http://h/p?a=1&b=2". */
    public static String parase(String url, Map<String, String> map) {
        return url + (url.contains("?") ? "&" : "?") + parase(map);
    }

    public static String getAppId(Context context) {
        return context.getString(R.string.app_id);
    }

    public static String getDeviceToken(Context context) {
        return CommonUtil.getDeviceToken(context);
    }

    public static String getVersion(Context context) {
        return context.getString(R.string.version_code);
    }

    public static String getSecretKey() {
        return SECRET_KEY;
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
