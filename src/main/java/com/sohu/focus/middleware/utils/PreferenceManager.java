package com.sohu.focus.middleware.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.focus.middleware.iter.ISharedPreferencesFactory;

/**
 * The app's settings in one SharedPreferences file ("middleware"). Values are written at once, so
 * a value saved on one screen can be read back on the next.
 */
public class PreferenceManager implements ISharedPreferencesFactory {

    private static PreferenceManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private PreferenceManager(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences("middleware", Context.MODE_PRIVATE);
    }

    /**
     * One instance per application (a new application, as in each Robolectric test, gets a new one).
     */
    public static synchronized PreferenceManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PreferenceManager(app);
        }
        return sInstance;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    @Override
    public SharedPreferences.Editor getEditor() {
        return mPreferences.edit();
    }

    public void saveData(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    public void saveData(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    public void saveData(String key, long value) {
        getEditor().putLong(key, value).commit();
    }

    public void saveData(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public String getStringData(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getIntData(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLongData(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public boolean getBoolData(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public boolean containsValue(String key) {
        return mPreferences.contains(key);
    }
}
