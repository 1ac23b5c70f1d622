/*
 * Claims the daily coins and fetches their status through ApiClient, passing each outcome to the
 * view. Both calls compose RxTransformers.forIoMain before subscribing with a ResponseObserver.
 */
package com.jalbetra.news.page.news.presenter

import com.jalbetra.news.page.news.contract.SearchAndDateCoinContract
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.news.DateCoins
import com.renlabex.cms.net.model.uc.CoinEntity

/**
 * 日赚金币：状态与领取
 */
class H5SearchPresenter(private val mView: SearchAndDateCoinContract.View) : SearchAndDateCoinContract.Presenter {

    override fun awardCoins() {
        ApiClient.getApi().awardDateCoins().compose(RxTransformers.forIoMain()).subscribe(object : ResponseObserver<CoinEntity>() {
            override fun onResult(data: CoinEntity) {
                // Only the coin count from the response reaches the view.
                mView.awardCoinsSuc(data.coins)
            }

            override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                mView.awardCoinsfail(code, errorMsg)
            }
        })
    }

    override fun loadDateCoins() {
        ApiClient.getApi().getDateCoins().compose(RxTransformers.forIoMain()).subscribe(object : ResponseObserver<DateCoins>() {
            override fun onResult(data: DateCoins) {
                mView.setDateCoinsView(data)
            }

            override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                // A failed load reaches the view as a null status; unlike in awardCoins, the code
                // and message are not passed on.
                mView.setDateCoinsView(null)
            }
        })
    }
}
