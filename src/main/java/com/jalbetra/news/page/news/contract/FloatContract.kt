/*
 * Pairs a view that shows the floating icon list and an activity popup with a presenter that loads
 * both. FloatManager implements the view side.
 */
package com.jalbetra.news.page.news.contract

import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.model.news.ActivityEntity

/**
 * 右侧悬浮icon与活动弹窗
 */
interface FloatContract {
    interface View {
        fun showFloatIcon(list: List<NewsEntity>)

        fun showActivity(activity: ActivityEntity?)
    }

    interface Presenter {
        fun loadFloatIcon()

        fun loadActivityDialog()
    }
}
