/*
 * StepActivity implements View and calls every Presenter method. It calls the four loaders from
 * data(), loadTodayStep again after the rule arrives, claimCoins on a tap, and onDestory when it
 * is destroyed.
 */
package com.jalbetra.news.page.usercenter.contract

import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.model.uc.StepEntity

/**
 * 运动计步：今日步数、领取规则、领取金币与广告
 */
interface StepContract {

    interface View {
        fun updateStepInfo(step: Int, target: Int)
        fun showStepRule(entity: StepEntity)
        fun showTopAd(entity: NewsEntity)
        fun showBottomAd(entity: NewsEntity)
        fun showCoins(coins: Int)
        fun showError(msg: String)
    }

    interface Presenter {
        fun loadTodayStep()
        fun onDestory()
        fun getStepProgressConfig()
        fun getTopAd()
        fun getBottomAd()
        fun claimCoins()
    }
}
