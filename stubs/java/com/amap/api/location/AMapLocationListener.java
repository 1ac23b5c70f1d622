package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's fix callback (no registry serves the SDK).
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
