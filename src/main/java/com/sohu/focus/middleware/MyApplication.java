/*
 * Process-wide application object that stores a static reference to itself, starts location
 * updates and, when LogUtils.DEBUG is on, installs the crash handler in onCreate. It holds shared
 * state: a list of registered activities, a map of event listeners, and a city list. The list and
 * map are created in onCreate, so the other instance methods rely on it having run, and
 * getInstance returns null until then. onEventSuccess passes one result and mode to every
 * registered listener, and the city lookup works on the city list, which is filled with sorted
 * default cities whenever it is missing or empty.
 */
package com.sohu.focus.middleware;

import android.app.Activity;
import android.app.Application;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.middleware.base.core.CrashHandler;
import com.sohu.focus.middleware.iter.OnEventCallBackListener;
import com.sohu.focus.middleware.mode.CitiesUnit;
import com.sohu.focus.middleware.mode.CityUser;
import com.sohu.focus.middleware.utils.CommonUtil;
import com.sohu.focus.middleware.utils.DefaultCities;
import com.sohu.focus.middleware.utils.FocusLocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Application类
 *
 * @ClassName: MyApplication
 */


public class MyApplication extends Application {
    /**
     * UI上下文
     **/
    private static MyApplication instance = null;
    /**
     * 退出当前时，同时退出属于这几个Activity也要退出;
     *
     * @Field: mQuitList
     */
    private List<Activity> mQuitList;
    private HashMap<String, OnEventCallBackListener> mEventCallBackListenerMap;
    private CitiesUnit mCitiesUnit;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FocusLocationManager.getInstance(this).startLocate(true);
        if (LogUtils.DEBUG) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
        }
        mQuitList = new ArrayList<Activity>();
        mEventCallBackListenerMap = new HashMap<String, OnEventCallBackListener>();
    }

    public void addActivity(Activity mActivity) {
        if (mActivity != null) mQuitList.add(mActivity);
    }

    public void removeActivity(Activity mActivity) {
        if (mActivity != null) mQuitList.remove(mActivity);
    }

    /**
     * activity栈
     *
     * @Title: getActivityTack
     * @return: List<Activity>
     */
    public List<Activity> getActivityTack() {
        // Returns the live field, not a copy, so a caller that adds or removes entries changes the
        // list this object keeps.
        return mQuitList;
    }

    /**
     * The key is the listener's class string, so registering a second instance of the same class
     * replaces the first, and unregistering with any instance of that class removes whichever one
     * is stored.
     */
    public void registEventListener(OnEventCallBackListener mOnEventListener) {
        if (mOnEventListener != null)
            mEventCallBackListenerMap.put(mOnEventListener.getClass().toString(), mOnEventListener);
    }

    public void unRegisterEventListener(OnEventCallBackListener mOnEventListener) {
        if (mOnEventListener != null)
            mEventCallBackListenerMap.remove(mOnEventListener.getClass().toString());
    }

    public void onEventSuccess(Object result,int mode) {
        LogUtils.i("appdev", "HashMap的大小：" + mEventCallBackListenerMap.size());
        // 回调所有已注册的监听
        Iterator<Map.Entry<String, OnEventCallBackListener>> iter = mEventCallBackListenerMap.entrySet().iterator();
        // Listeners are called in HashMap iteration order, not registration order; a listener must
        // not register or unregister inside onEventResult, since changing the map during this loop
        // makes the iterator throw ConcurrentModificationException.
        while (iter.hasNext()) {
            Map.Entry<String, OnEventCallBackListener> entry = iter.next();
            entry.getValue().onEventResult(result, mode);
        }
    }

    public CityUser getCityByCityName(String cityName) {

        CityUser tempCity = null;
        // 根据cityName获取对应的cityUser对象
        if (getCitiesUnit() == null || getCitiesUnit().getData() == null) {
            return null;
        }
        // A null cityName gives null. Matching is by containment: an input such as "北京市" matches a
        // city named "北京". The first such city in list order wins, so a short name earlier in the
        // list can shadow a longer one later.
        if (cityName != null) {
            for (CityUser city : getCitiesUnit().getData()) {
                if (city != null && !CommonUtil.isEmpty(city.getCityName())) {
                    if (cityName.contains(city.getCityName())) {
                        tempCity = city;
                        break;
                    }
                }

            }
        }
        return tempCity;
    }


    public CitiesUnit getCitiesUnit() {

        // Defaults are loaded and sorted when the unit is null, has null data or has an empty
        // list; a non-empty list is returned as it is, unsorted.
        if (mCitiesUnit == null || mCitiesUnit.getData() == null || mCitiesUnit.getData().isEmpty()) {
            mCitiesUnit = DefaultCities.getDefaultCities();
            mCitiesUnit.sortCity();
        }
        return mCitiesUnit;
    }


    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }


}
