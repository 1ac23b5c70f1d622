/*
 * Backs the withdraw screen. It loads the coin balance, the withdraw types together with the
 * page's ad, the withdraw amounts and the user's status, and it submits withdrawals. Every request
 * is bound to the view's fragment through RxTransformers.forFragment. loadUserStatus refreshes the
 * stored UserInfo whose force_bind flag withdraw() checks. withdraw() reads only that stored copy
 * and makes no extra request for it.
 */
package com.jalbetra.news.page.usercenter.presenter

import com.jalbetra.news.page.usercenter.contract.WithdrawCashContract
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.uc.CoinEntity
import com.renlabex.cms.net.model.uc.UserInfo
import com.renlabex.cms.net.model.uc.WithdrawEntity
import com.renlabex.cms.net.model.uc.WithdrawNumEntity

class WithdrawCashPresenter(private val mView: WithdrawCashContract.View) : WithdrawCashContract.Presenter {

    companion object {
        /**
         * 提现页广告位
         */
        const val WITHDRAW_SLOT_ID = "withdraw"
    }

    /**
     * The view must be a BaseFragment; this cast runs at construction and throws
     * ClassCastException otherwise.
     */
    private val fragment = mView as BaseFragment

    override fun loadCoins() {
        ApiClient.getApi().getCoinInfo()
                .compose(RxTransformers.forFragment(fragment))
                .subscribe(object : ResponseObserver<CoinEntity>() {
                    override fun onResult(coinEntity: CoinEntity?) {
                        mView.setCoinsAndCash(coinEntity)
                    }

                    // A failed coin load is ignored, and the view keeps its previous values.
                    override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                    }
                })
    }

    /**
     * 提现方式，同时取提现页广告
     */
    override fun loadWithdrawTypes(type: String) {
        // Two independent requests start together: one for the types and one for the withdraw ad.
        // Either may finish first, and one failing does not affect the other.
        ApiClient.getApi().getWithdrawTypes(type)
                .compose(RxTransformers.forFragment(fragment))
                .subscribe(object : ResponseObserver<List<WithdrawEntity>>() {
                    override fun onResult(list: List<WithdrawEntity>?) {
                        // A null or empty list leaves the current types in place, as a failure
                        // does.
                        if (list != null && list.isNotEmpty()) {
                            mView.setWithdrawType(list)
                        }
                    }

                    override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                    }
                })
        AdApi.ApiManagerInstance.getService().getAds(WITHDRAW_SLOT_ID)
                .compose(RxTransformers.forFragment(fragment))
                .subscribe(object : ResponseObserver<List<NewsEntity>>() {
                    override fun onResult(list: List<NewsEntity>?) {
                        // Only the first ad is used. A null or empty list passes null, as a
                        // failure does.
                        mView.setWithdrawAds(list?.firstOrNull())
                    }

                    override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                        mView.setWithdrawAds(null)
                    }
                })
    }

    /**
     * 刷新本地用户信息（绑定微信、手机号等状态）
     */
    override fun loadUserStatus() {
        ApiClient.getApi().getUserInfo()
                .compose(RxTransformers.forFragment(fragment))
                .subscribe(object : ResponseObserver<UserInfo>() {
                    override fun onResult(userInfo: UserInfo?) {
                        if (userInfo != null) {
                            UserSettingsStore.saveUserInfo(userInfo)
                        }
                    }

                    override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                    }
                })
    }

    override fun loadWithdrawNums(type: Int) {
        ApiClient.getApi().getWithdrawNums(type)
                .compose(RxTransformers.forFragment(fragment))
                .subscribe(object : ResponseObserver<List<WithdrawNumEntity>>() {
                    override fun onResult(list: List<WithdrawNumEntity>?) {
                        // A null list is forwarded as it is, the same value a failure sends.
                        mView.setWithDrawNumView(list)
                    }

                    override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                        mView.setWithDrawNumView(null)
                    }
                })
    }

    /**
     * 须绑定手机号的用户先去绑定；提现成功后结果页状态为"1"（待审核）
     */
    override fun withdraw(id: Int, name: String, account: String, type: Int, cash: Float) {
        // A force_bind of 1 stops here with onError(1) and sends no request. With no stored
        // UserInfo, or any other value, the withdrawal goes ahead.
        if (UserSettingsStore.getUserInfo()?.force_bind == 1) {
            mView.onError(1)
            return
        }
        ApiClient.getApi().withdraw(id, name, account, type)
                .compose(RxTransformers.forFragment(fragment))
                .subscribe(object : ResponseObserver<CoinEntity>() {
                    override fun onResult(coinEntity: CoinEntity?) {
                        // Server values win over the request's. With cash 10.0 and coins 1000 in
                        // the response, the view gets 10.0 and "-1000金币". A null response falls
                        // back to the requested cash and "-0金币".
                        mView.withdrawSuccess(coinEntity?.cash ?: cash, "1", type, "-" + (coinEntity?.coins ?: 0) + "金币")
                    }

                    override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                        // A failure echoes the requested cash and type, with an empty message when
                        // the server sent none.
                        mView.withdrawFail(cash, msg ?: "", type)
                    }
                })
    }
}
