package com.amap.api.location;

/**
 * Stand-in for a fix of the AMap location SDK (no registry serves the SDK). The stand-in client
 * only makes failed fixes: an error code and its text, no position.
 */
public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** 0 for a valid fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public String getCity() {
        return null;
    }

    public int getLocationType() {
        return 0;
    }
}
