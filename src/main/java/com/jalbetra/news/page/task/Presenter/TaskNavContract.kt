/*
 * Contract for the tap-to-earn and watch-to-earn task lists. The presenter loads one ad slot, and
 * the view shows an optional video reward entry plus the remaining tasks.
 */
package com.jalbetra.news.page.task.Presenter

import com.renlabex.cms.ad.upload.model.NewsEntity

/**
 * 点点赚 / 看看赚 任务列表
 */
interface TaskNavContract {
    interface View {
        fun onVisibleVideo(isShow: Boolean)
        fun updateList(list: MutableList<NewsEntity>?)
        fun setVideoAdview(entity: NewsEntity)
    }

    interface Presenter {
        /**
         * @param slotId 广告位："ddz" 或 "kkz"
         */
        fun loadTaskList(slotId: String)
    }
}
