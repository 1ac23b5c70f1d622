/*
 * Reports each ad event in two ways: one ReportAd record posted to the ad service through
 * reportAds, and a plain request to each tracking URL the entity carries. Show, click and
 * deep-link events do both, while install and share-click events only post the record. All
 * requests are subscribed on the io scheduler with empty result and failure handlers, so callers
 * get nothing back.
 */
package com.renlabex.cms.ad.upload.Utils

import android.content.Context
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.ad.upload.model.ReportAd
import com.renlabex.cms.ad.upload.model.Response
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.download.CallbackObserver
import io.reactivex.schedulers.Schedulers

/**
 * 广告事件上报：事件记录发到广告服务(reportAds)，并请求广告自带的监测链接
 */
class AdExposureReporter {

    companion object {

        /**
         * 曝光
         */
        @JvmStatic
        fun reportExposure(context: Context?, entity: NewsEntity?) {
            // context is not used, and a null entity reports nothing.
            if (entity != null) {
                report(entity)
            }
        }

        @JvmStatic
        fun report(entity: NewsEntity) {
            upload(ReportAd.SHOW, entity.slot_id, entity.sid.toString(), entity.type)
            track(entity.imp_tracking)
        }

        @JvmStatic
        fun reportClick(entity: NewsEntity) {
            upload(ReportAd.CLICK, entity.slot_id, entity.sid.toString(), entity.type)
            track(entity.clk_tracking)
        }

        @JvmStatic
        fun reportDeepLink(entity: NewsEntity) {
            upload(ReportAd.DEEPLINK, entity.slot_id, entity.sid.toString(), entity.type)
            track(entity.deeplinkSucc)
        }

        @JvmStatic
        fun reportInstall(entity: NewsEntity) {
            upload(ReportAd.INSTALL, entity.slot_id, entity.sid.toString(), entity.type)
        }

        @JvmStatic
        fun reportShareClick(sid: String, slotId: String?) {
            // Share clicks carry no entity, so the type is fixed to TYPE_CMS_AD.
            upload(ReportAd.ADSHARE, slotId, sid, NewsEntity.TYPE_CMS_AD)
        }

        private fun upload(event: String, slotId: String?, sid: String, type: Int) {
            // A null slot id is sent as an empty string, and the timestamp is epoch milliseconds
            // as text.
            val ad = ReportAd(event, slotId ?: "", sid, type, System.currentTimeMillis().toString())
            // Each event is sent as a one-element list.
            AdApi.ApiManagerInstance.getService().reportAds(listOf(ad)).subscribeOn(Schedulers.io())
                    .subscribe(object : CallbackObserver<Response<Any>>() {
                        override fun onResult(result: Response<Any>?) {
                        }

                        override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                        }
                    })
        }

        private fun track(urls: List<String>?) {
            // A null list sends nothing. Each URL gets its own subscription, so one failing
            // request does not stop the others.
            urls?.forEach {
                ApiClient.getApi().requestUrl(it).subscribeOn(Schedulers.io())
                        .subscribe(object : CallbackObserver<Any>() {
                            override fun onResult(result: Any?) {
                            }

                            override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                            }
                        })
            }
        }
    }
}
