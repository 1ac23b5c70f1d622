/*
 * The presenter loads coins, payout types, user status and quota steps, then submits a withdrawal
 * with id, name, account, type and amount. The View gets each result back: balances, types, quotas
 * and ads; success or failure with the amount and cashTypeId for the result screen; onError when a
 * binding is needed first; and the change-cash outcome.
 */
package com.jalbetra.news.page.usercenter.contract

import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.model.uc.ChangeCashEntity
import com.renlabex.cms.net.model.uc.CoinEntity
import com.renlabex.cms.net.model.uc.WithdrawEntity
import com.renlabex.cms.net.model.uc.WithdrawNumEntity

/**
 * 提现：金币与余额、提现方式、额度、提现结果、广告
 */
interface WithdrawCashContract {

    interface View {
        fun setCoinsAndCash(coinEntity: CoinEntity?)
        fun setWithdrawType(result: List<WithdrawEntity>)
        /**
         * @param status 结果页的状态
         * @param desc 结果页的描述
         */
        fun withdrawSuccess(cash: Float, status: String, cashTypeId: Int, desc: String)
        fun withdrawFail(cash: Float, desc: String, cashTypeId: Int)
        /**
         * 需要先绑定：1 手机号，其余 微信
         */
        fun onError(type: Int)
        fun changeCashSuccess(changeCash: ChangeCashEntity)
        fun changeCashFail(des: String)
        fun setWithDrawNumView(withdrawNumEntities: List<WithdrawNumEntity>?)
        fun setWithdrawAds(news: NewsEntity?)
        fun reportAdExposure()
    }

    interface Presenter {
        fun loadCoins()
        fun loadWithdrawTypes(type: String)
        fun loadUserStatus()
        fun loadWithdrawNums(type: Int)
        fun withdraw(id: Int, name: String, account: String, type: Int, cash: Float)
    }
}
