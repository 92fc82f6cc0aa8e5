// Stand-in for the AMap location SDK's LocationManagerProxy (that SDK is not served here), for running the app under Robolectric.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the request on to android.location.LocationManager (the network provider) and turns each
 * Location into an AMapLocation, with city/province/address from android.location.Geocoder,
 * delivered on the main thread; reports failed locations while the device's location is off.
 */
public class LocationManagerProxy {

    /** Error code of a failed location: location is off. */
    private static final int NO_LOCATION = 1;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Transport> mListeners = new HashMap<AMapLocationListener, Transport>();
    private boolean mGpsEnable;

    private LocationManagerProxy(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        mGpsEnable = enable;
    }

    /**
     * "lbs" is network positioning: updates come from the network provider (or, on a device without one, the first
     * enabled provider), plus GPS when setGpsEnable(true). A last known location is handed over first. Every minTime
     * while the device's location is off gives a failed location (error code not 0), as the SDK reports then.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        String source = LocationManager.NETWORK_PROVIDER;
        if (!mLocationManager.getAllProviders().contains(source)) {
            List<String> enabled = mLocationManager.getProviders(true);
            if (enabled.isEmpty()) {
                return;
            }
            source = enabled.get(0);
        }
        final Transport transport = new Transport(listener, source, minTime);
        mListeners.put(listener, transport);
        mLocationManager.requestLocationUpdates(source, minTime, minDistance, transport, Looper.getMainLooper());
        if (mGpsEnable && mLocationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, transport,
                    Looper.getMainLooper());
        }
        mHandler.postDelayed(transport, minTime);
        final Location last = mLocationManager.getLastKnownLocation(source);
        if (last != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Not handed over once the listener has been removed.
                    if (mListeners.get(listener) == transport) {
                        transport.onLocationChanged(last);
                    }
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        Transport transport = mListeners.remove(listener);
        if (transport != null) {
            mLocationManager.removeUpdates(transport);
            mHandler.removeCallbacks(transport);
        }
    }

    public void destroy() {
        for (Transport transport : mListeners.values()) {
            mLocationManager.removeUpdates(transport);
            mHandler.removeCallbacks(transport);
        }
        mListeners.clear();
    }

    /** Hands locations on to the listener; run at the end of each interval, reports a failure while location is off. */
    private class Transport implements LocationListener, Runnable {
        private final AMapLocationListener mListener;
        private final String mSource;
        private final long mInterval;

        Transport(AMapLocationListener listener, String source, long interval) {
            mListener = listener;
            mSource = source;
            mInterval = interval;
        }

        @Override
        public void onLocationChanged(Location location) {
            mListener.onLocationChanged(toAMapLocation(location));
        }

        @Override
        public void run() {
            if (!mLocationManager.isLocationEnabled()) {
                mListener.onLocationChanged(new AMapLocation(mSource, NO_LOCATION));
            }
            if (mListeners.get(mListener) == this) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation result = new AMapLocation(location);
        try {
            List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                if (a.getLocality() != null) {
                    result.setCity(a.getLocality());
                }
                if (a.getAdminArea() != null) {
                    result.setProvince(a.getAdminArea());
                }
                if (a.getMaxAddressLineIndex() >= 0) {
                    result.setAddress(a.getAddressLine(0));
                }
            }
        } catch (IOException e) {
            // No geocoder result: the location keeps its coordinates only.
        }
        return result;
    }
}
