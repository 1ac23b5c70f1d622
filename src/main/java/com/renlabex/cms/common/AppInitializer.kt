/*
 * Calls startLocation on the LocationProvider instance obtained for the given context.
 */
package com.renlabex.cms.common

import android.content.Context
import com.renlabex.cms.utils.LocationProvider

/**
 * 权限通过后的初始化：开始定位
 */
object AppInitializer {

    fun init(context: Context) {
        LocationProvider.getInstance(context).startLocation()
    }
}
