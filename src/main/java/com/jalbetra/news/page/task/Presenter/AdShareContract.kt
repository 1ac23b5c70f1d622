/*
 * Contract for the ad share list. The presenter loads one tab's list by status, shares an ad's
 * image, records a share on the server and reports a share click. The view receives each list
 * together with the status it was loaded for.
 */
package com.jalbetra.news.page.task.Presenter

import android.app.Activity
import com.renlabex.cms.ad.upload.model.NewsEntity

/**
 * 广告分享列表，三个tab
 */
interface AdShareContract {
    interface View {
        /**
         * @param status 数据所属的tab
         */
        fun setData(news: List<NewsEntity>?, status: Int)
    }

    interface Presenter {
        fun loadList(status: Int)
        fun shareWithImages(activity: Activity, entity: NewsEntity)
        fun recordShare(entity: NewsEntity)
        fun reportShare(sid: String, slotId: String)
    }
}
