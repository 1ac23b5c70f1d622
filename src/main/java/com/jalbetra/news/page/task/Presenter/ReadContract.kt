/*
 * Contract for the read-to-earn task list. The presenter loads ads by type, and the view receives
 * the list, or null.
 */
package com.jalbetra.news.page.task.Presenter

import com.renlabex.cms.ad.upload.model.NewsEntity

/**
 * 阅读赚任务列表
 */
interface ReadContract {
    interface View {
        fun setAdList(data: List<NewsEntity>?)
    }

    interface Presenter {
        fun loadAdList(type: String)
    }
}
