// Stand-in for the AMap location SDK's AMapLocationListener (that SDK is not served here), for running the app under Robolectric.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
