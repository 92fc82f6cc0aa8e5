// Stand-in for the AMap location SDK's AMapLocation (that SDK is not served here), for running the app under Robolectric.
package com.amap.api.location;

import android.location.Location;

/**
 * An android.location.Location with the city, province and address that LocationManagerProxy
 * looked up.
 */
public class AMapLocation extends Location {

    // Empty, not null, when the geocoder has nothing for the position.
    private String city = "";
    private String province = "";
    private String address = "";
    private final AMapLocException exception;

    public AMapLocation(Location location) {
        super(location);
        exception = new AMapLocException(0);
    }

    /** A failed location: no position, the error code not 0. */
    AMapLocation(String provider, int errorCode) {
        super(provider);
        exception = new AMapLocException(errorCode);
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }
}
