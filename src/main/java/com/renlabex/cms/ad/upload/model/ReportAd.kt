/*
 * One ad event, sent as a list element of the reportAds JSON body. Property names such as slot_id
 * become the JSON keys.
 */
package com.renlabex.cms.ad.upload.model

/**
 * 广告上报：事件类型、广告位、广告来源、广告类型、时间（毫秒）
 */
class ReportAd(val event: String, val slot_id: String, val sid: String, val type: Int, val time: String) {
    companion object {
        const val ADSHARE = "adshare"
        const val SHOW = "show"
        const val CLICK = "click"
        const val DEEPLINK = "deeplink"
        const val INSTALL = "install"
    }
}
