// Stand-in for the AMap location SDK's AMapLocException (that SDK is not served here), for running the app under Robolectric.
package com.amap.api.location;

public class AMapLocException extends Exception {

    private static final long serialVersionUID = 1L;

    /** 0 means the location is valid. */
    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
