/*
 * Asks the AMap client for high-accuracy fixes every 2000 ms and saves latitude, longitude, city
 * and location type into UserSettingsStore. Callers get the single instance through getInstance,
 * then call startLocation, and the fix arrives in onLocationChanged. Because the instance clears
 * itself after a callback, each later request needs getInstance and startLocation again.
 */
package com.renlabex.cms.utils

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.renlabex.cms.net.UserSettingsStore

/**
 * The private constructor means instances come only from getInstance.
 */
class LocationProvider private constructor(context: Context) : AMapLocationListener {
    var mlocationClient: AMapLocationClient = AMapLocationClient(context)
    var mLocationOption: AMapLocationClientOption = AMapLocationClientOption()

    /**
     * The listener and options are set here, so they are in place before any caller can reach
     * startLocation.
     */
    init {
        //初始化定位客户端并设置监听
        mlocationClient.setLocationListener(this)
        //控制定位模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //控制定位间隔时间
        mLocationOption.setInterval(2000)
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption)
    }

    fun startLocation() {
        mlocationClient.startLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // A null location is ignored completely, so the client keeps running and the instance is
        // kept.
        location?.let {
            // Error code 0 is the only success case. Any other code only logs errorInfo, and the
            // values saved earlier stay as they were.
            if (location.errorCode == 0) {
                UserSettingsStore.setLatitude(location.latitude.toString())
                UserSettingsStore.setLongitude(location.longitude.toString())
                UserSettingsStore.setCity(location.city)
                UserSettingsStore.setLocationType(location.locationType.toString())

                LogUtils.d("Param", "Param.lat:  " + UserSettingsStore.getLatitude())
                LogUtils.d("Param", "Param.lon:  " + UserSettingsStore.getLongitude())
                LogUtils.d("Param", "Param.city:  " + UserSettingsStore.getCity())
                LogUtils.d("Param", "Param.locationType:  " + UserSettingsStore.getLocationType())

                mlocationClient.stopLocation()
            } else {
                LogUtils.e("AmapError", "location Error, ErrCode:" + location.errorCode + ", errInfo:" + location.errorInfo)
            }

            // Runs after success and after error alike, so the client is destroyed after its first
            // callback; the singleton goes with it, and the next getInstance builds a new client.
            mlocationClient.stopLocation()
            mlocationClient.onDestroy()
            instance = null
        }

    }

    companion object {
        /**
         * Volatile lets the unlocked null check in getInstance see an instance that another thread
         * has fully built.
         */
        @Volatile
        private var instance: LocationProvider? = null

        fun getInstance(context: Context): LocationProvider {
            if (instance == null) {
                synchronized(LocationProvider::class) {
                    // This second check inside the lock stops two threads that both passed the
                    // first check from each building a client.
                    if (instance == null) {
                        instance = LocationProvider(context)
                    }
                }
            }
            return instance!!
        }
    }
}
