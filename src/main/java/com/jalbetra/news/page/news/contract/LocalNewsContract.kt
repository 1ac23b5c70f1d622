/*
 * Declares a local news list's view and presenter calls: subscribe and unSubscribe on the
 * presenter, release and refresh on the view.
 */
package com.jalbetra.news.page.news.contract

import com.renlabex.cms.ad.upload.model.NewsEntity

/**
 * 本地新闻头部菜单
 */
interface LocalNewsContract {
    interface View {
        fun showNewsList(list: List<NewsEntity>?)

        fun release()

        fun onRefresh()
    }

    interface Presenter {
        fun getLocalNewsMenu()

        fun subscribe()

        fun unSubscribe()

        fun draw()
    }
}
