/*
 * Runs one-shot network location through the AMap SDK and records the last result for later reads.
 * startLocate opens a location request, onLocationChanged receives each callback, and stopLocate
 * tears the request down after one success or after the second failed callback. The status string,
 * the listener, the attempt counter and the stored city and coordinate fields are all shared on
 * the single instance. The listener is cleared after every result, so it must be set again before
 * each new locate if the caller needs a callback.
 */
package com.sohu.focus.middleware.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.middleware.MyApplication;
import com.sohu.focus.middleware.mode.CityUser;

/**
 * 用于定位和管理定位状态
 */
public class FocusLocationManager implements AMapLocationListener {

	private static FocusLocationManager mLocationManager;

	private Context mContext;

	/**
	 * Starts as null, so the first startLocate always goes ahead; it is set to the locating,
	 * succeeded or failed marker.
	 */
	private String mLocateStatus;

	public static final String ONLOCATING_MARKER = "正在定位";

	public static final String ONLOCATE_SUCCEED_MARKER = "定位成功";

	public static final String ONLOCATE_FAILED_MARKER = "定位失败";

	private LocationChangeListener mLocationChangeListener;

	private LocationManagerProxy mAmapLocationManager;

	/**
	 * Keeps its previous value when a fix does not map to a known city, so it can refer to an
	 * earlier locate.
	 */
	private String mCurrentCityIdOfFocus = "";

	private String mCurrentCityName = "";

	private String mCurrentProvinceName = "";

	private String address;

	private double mLongitude;

	private double mLatitude;

	private String mCurrentCityNameOfFocus = "";

	/**
	 * Counts callbacks since the last stop; stopLocate resets it to 0.
	 */
	private int mLocateTimes;

	private int mMaxLocateTimes = 2;

	private boolean isLoadFocusCity = false;

	private FocusLocationManager(Context mContext) {
		this.mContext = mContext;
		LogUtils.i("LocationManager init......");
	}

	/**
	 * The class lock makes creation happen once even with concurrent callers; later context
	 * arguments are ignored.
	 */
	public static FocusLocationManager getInstance(Context mContext) {
		synchronized (FocusLocationManager.class) {
			if (null == mLocationManager) {
				mLocationManager = new FocusLocationManager(mContext);
			}
		}
		return mLocationManager;
	}

	/**
	 * The flag is stored even when a locate is already running, so a second call changes whether
	 * the running locate looks up the city.
	 */
	public void startLocate(boolean isLoadFocusCity) {
		LogUtils.i("LocationManager startLocate() " + getStatus());
		this.isLoadFocusCity = isLoadFocusCity;
		// Prevents a second request while one is in progress; after a success or failure the
		// status differs, so a new request is allowed.
		if (!ONLOCATING_MARKER.equals(getStatus())) {
			LogUtils.i("LocationManager startLocate()......");
			setStatus(ONLOCATING_MARKER);
			mAmapLocationManager = LocationManagerProxy.getInstance(this.mContext);
			mAmapLocationManager.setGpsEnable(false);
			// Uses the network provider only, with updates every 5000 ms or 10 m, and this
			// instance as the listener.
			mAmapLocationManager.requestLocationData("lbs", 5 * 1000, 10, this);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Counted before the result is checked, so successes and failures both add to the attempt
		// number.
		mLocateTimes++;
		LogUtils.i("--------------------------- onLocationChanged start");
		// A null location, or one with a non-zero error code, takes the failure path.
		if (null != location && location.getAMapException().getErrorCode() == 0) {
			address = location.getAddress();
			mCurrentCityName = location.getCity();
			mCurrentProvinceName = location.getProvince();
			mLongitude = location.getLongitude();
			mLatitude = location.getLatitude();
			CityUser cityUser = null;

			if (isLoadFocusCity) {
				// The city lookup by name runs only when startLocate asked for it; otherwise
				// cityUser stays null and the stored city id and name are left unchanged.
				cityUser = MyApplication.getInstance().getCityByCityName(mCurrentCityName);
			}

			if (null != cityUser) {
				mCurrentCityNameOfFocus = cityUser.getCityName();

				mCurrentCityIdOfFocus = cityUser.getCityId();
			}
			// 设置定位状态为成功
			setStatus(ONLOCATE_SUCCEED_MARKER);
			if (null != mLocationChangeListener) {
				mLocationChangeListener.onLocateSucceed(mCurrentCityIdOfFocus, mCurrentCityNameOfFocus, mCurrentCityName);
			}
			// Clearing the listener makes each registration receive at most one result.
			mLocationChangeListener = null;
			// 停止定位
			LogUtils.i("-----------------------------------------------");
			LogUtils.i("LocationManager locate succeed......");
			LogUtils.i("LocationManager cityName is ......" + mCurrentCityNameOfFocus);
			LogUtils.i("LocationManager cityId is ......" + mCurrentCityIdOfFocus);
			LogUtils.i("LocationManager province name is ......" + mCurrentProvinceName);
			LogUtils.i("LocationManager longitude is ......" + mLongitude);
			LogUtils.i("LocationManager mLatitude is ......" + mLatitude);
			LogUtils.i("LocationManager address is ......" + address);
			LogUtils.i("-----------------------------------------------");
			stopLocate();
		} else {
			// With mMaxLocateTimes at 2, the first failed callback is ignored and the request
			// keeps running; the second ends it. A success on the first callback would have
			// stopped it already.
			if (mLocateTimes >= mMaxLocateTimes) {
				LogUtils.i("LocationManager locate failed......");
				// 设置定位状态为失败
				setStatus(ONLOCATE_FAILED_MARKER);
				if (null != mLocationChangeListener) {
					mLocationChangeListener.onLocateFailed();
				}
				mLocationChangeListener = null;
				// 停止定位
				stopLocate();
			}
		}
	}

	/**
	 * removeUpdates and destroy are called only when a request exists, and the reference is then
	 * dropped so startLocate obtains a new proxy next time.
	 */
	private void stopLocate() {
		LogUtils.i("LocationManager stop locate......");
		if (null != mAmapLocationManager) {
			mAmapLocationManager.removeUpdates(this);
			mAmapLocationManager.destroy();
			mAmapLocationManager = null;
		}
		mLocateTimes = 0;
	}

	/**************************** 重载AMapLocationListener ************************/
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/************************** 重载end *******************************/

	/**
	 * 获取当前定位状态
	 */
	public String getStatus() {
		return mLocateStatus;
	}

	/**
	 * 设置当前定位状态
	 */
	private void setStatus(String status) {
		mLocateStatus = status;
	}

	public void setLocationChangeListener(LocationChangeListener listener) {
		mLocationChangeListener = listener;
	}

	public interface LocationChangeListener {

		public void onLocateSucceed(String cityIdOfFocus, String cityNameOfFocus, String cityName);

		public void onLocateFailed();
	}

	/**
	 * Returns "" until a located city is found, and afterwards the last found value.
	 */
	public String getCurrentCityIdOfFocus() {
		return mCurrentCityIdOfFocus;
	}

	public String getCurrentCityName() {
		return mCurrentCityName;
	}

	public String getCurrentCityNameOfFocus() {
		return mCurrentCityNameOfFocus;
	}

	/**
	 * The coordinates stay 0 until the first successful fix.
	 */
	public double getLongitude() {
		return mLongitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	/**
	 * Null until the first successful fix.
	 */
	public String getAddress() {
		return address;
	}
}
