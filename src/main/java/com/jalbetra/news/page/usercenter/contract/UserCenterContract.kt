/*
 * The presenter fetches user, extra and page data in separate requests and is released with
 * destroy(). Most View sections come in pairs: a setter that takes the section's data and a
 * matching Gone method that hides it. The remaining methods report the end of a refresh, empty
 * states by code, wave and red-packet data, and setFilletVisible.
 */
package com.jalbetra.news.page.usercenter.contract

import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.model.news.RedPacketEntity
import com.renlabex.cms.net.model.uc.UserInfo
import com.renlabex.cms.net.model.uc.WaveEntity

/**
 * 个人中心："我的"页面
 */
interface UserCenterContract {

    interface View {
        fun setFilletVisible(visible: Boolean)
        fun onRefreshEnd()
        fun onEmpty(code: Int)
        fun onWaveLoaded(waveEntity: WaveEntity)
        fun onRedPacketLoaded(redPacketEntity: RedPacketEntity)
        fun updateUserView(user: UserInfo)
        fun setAdView(result: List<NewsEntity>)
        fun setAdViewGone()
        fun setBannerView(list: List<NewsEntity>?)
        fun setNavigationView(result: List<NewsEntity>)
        fun setNavigationViewGone()
        fun setApliView(list: List<NewsEntity>)
        fun setApliViewGone()
        fun setActivityView(entity: NewsEntity)
        fun setActivityViewGone()
        fun setSettingView(list: List<NewsEntity>)
        fun setSettingViewGone()
        fun setHelpView(list: List<NewsEntity>)
        fun setHelpViewGone()
        fun setUnLoginView(list: List<NewsEntity>)
        fun setUnLoginViewGone()
    }

    interface Presenter {
        fun requestUserData()
        fun requestExtraData()
        fun requestPageData()
        fun destroy()
    }
}
