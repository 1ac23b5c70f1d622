/*
 * The presenter loads collections and cancels one by its md5 key. The View receives the list or
 * the outcome of the cancel.
 */
package com.jalbetra.news.page.usercenter.contract

import com.renlabex.cms.net.model.uc.CollectEntity

/**
 * 我的收藏
 */
interface MyCollectContract {

    interface View {
        fun setCollectData(data: List<CollectEntity>?)
        fun onCancelCollectSuc()
        fun onCancelCollectfail()
    }

    interface Presenter {
        fun loadCollects()
        fun cancelCollect(md5: String?)
    }
}
