/*
 * Pairs the daily-coin view with its presenter. awardCoins answers through awardCoinsSuc or
 * awardCoinsfail, and loadDateCoins answers through setDateCoinsView, which H5SearchPresenter
 * calls with null on failure.
 */
package com.jalbetra.news.page.news.contract

import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.model.news.DateCoins

/**
 * 搜索条与日赚金币
 */
interface SearchAndDateCoinContract {
    interface View {
        fun awardCoinsSuc(value: Int)

        fun awardCoinsfail(code: String, msg: String)

        fun showDialogDateCoin(data: NewsEntity?)

        fun setDateCoinsView(entity: DateCoins?)
    }

    interface Presenter {
        /**
         * 领取日赚金币
         */
        fun awardCoins()

        /**
         * 日赚金币状态
         */
        fun loadDateCoins()
    }
}
