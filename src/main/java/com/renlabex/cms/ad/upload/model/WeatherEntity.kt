/*
 * getCityInfo payload; both temperatures arrive as nullable strings.
 */
package com.renlabex.cms.ad.upload.model

/**
 * 城市天气：最低、最高温度
 */
class WeatherEntity {
    var lowTpr: String? = null
    var highTpr: String? = null
}
