/*
 * Drives a step-counting screen from several sources and pushes each result to the view: a bound
 * step service, a local step database, a step-rule request, two ad requests and a coin-claim
 * request. The constructor binds the service at once. Once connected, each reported count updates
 * todayStepCount and is posted to the view. targetStepCount comes only from the step-rule request,
 * so step info shown before it answers uses a target of 0. onDestory must be called to unbind the
 * service.
 */
package com.jalbetra.news.page.usercenter.presenter

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import com.jalbetra.news.page.usercenter.StepService
import com.jalbetra.news.page.usercenter.callback.StepCountListener
import com.jalbetra.news.page.usercenter.contract.StepContract
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.Constant
import com.renlabex.cms.common.NetConfig
import com.renlabex.cms.db.ResultCallback
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.uc.CoinEntity
import com.renlabex.cms.net.model.uc.StepEntity
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.ContentDbHelper
import com.renlabex.cms.utils.LogUtils
import com.renlabex.cms.utils.MainThread

class StepPresenter : StepContract.Presenter {

    private val mActivity: Activity
    private var mView: StepContract.View? = null
    private val serviceConnection: ServiceConnection
    private var mStepService: StepService? = null
    private var targetStepCount: Int = 0//领取金币需要达到的步数
    /**
     * Holds today's step count, taken from the service listener or from the local database in
     * loadTodayStep(). It is the value sent when claiming coins.
     */
    private var todayStepCount: Int = 0//今日步数

    constructor(context: Activity, view: StepContract.View) {
        mActivity = context
        mView = view
        // onServiceDisconnected does nothing, so mStepService keeps its last reference after a
        // disconnect.
        serviceConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {

            }

            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The binder must be a StepService.StepBinder; any other binder makes this cast
                // throw.
                mStepService = (service as StepService.StepBinder).service
                if (mStepService != null)
                    mStepService!!.registerCallback(object : StepCountListener {
                        override fun onStepCount(step: Int) {
                            todayStepCount = step
                            // The count is stored before the view update is posted to MainThread.
                            // If getInstance() returns null, the update is skipped but
                            // todayStepCount has still changed.
                            MainThread.getInstance()?.post(Runnable {
                                mView?.updateStepInfo(todayStepCount, targetStepCount)
                            })
                        }

                    })
            }

        }
        // isBind is declared further down, but its initializer runs before this constructor body,
        // so the bind result stored here is kept. Binding starts here, so the service may connect
        // before or after the first network reply.
        isBind = context.bindService(Intent(context, StepService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Queries today's record by today's date and takes the step value of the first parsed entry.
     * An empty string, or a null or empty list, sets the count to 0. In every case the view is
     * then updated with the current target.
     */
    override fun loadTodayStep() {
        ContentDbHelper.getInstance().queryStep(AppUtils.getTodayDate(), object : ResultCallback<String> {
            override fun onResult(code: Int, result: String) {
                LogUtils.d("StepService", "insert: $result")
                if (!TextUtils.isEmpty(result)) {
                    var data = AppUtils.parseStepDataList(result)
                    if (data != null && data.size > 0) {
                        todayStepCount = data[0].step.toInt()
                    } else {
                        todayStepCount = 0
                    }
                } else {
                    todayStepCount = 0
                }
                mView?.updateStepInfo(todayStepCount, targetStepCount)
            }
        })
    }

    private var isBind = false

    /**
     * Pairs with the bindService call in the constructor.
     */
    override fun onDestory() {
        mActivity.unbindService(serviceConnection)
    }

    /**
     * On success only the target and the rule view are updated; the step count is not reloaded. On
     * failure the target keeps its previous value (0 if never set), and loadTodayStep refreshes
     * the view from the database.
     */
    override fun getStepProgressConfig() {
        ApiClient.getApi().get(NetConfig.newApiHost + "api/v1/stepRule")
                .compose(RxTransformers.forIoMain())
                .subscribe(object : ResponseObserver<StepEntity>() {
                    override fun onResult(result: StepEntity?) {
                        if (result != null) {
                            targetStepCount = result.progress
                            mView?.showStepRule(result)
                        }
                    }

                    override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                        loadTodayStep()
                    }

                })
    }


    /**
     * Shows only the first ad returned for the top slot. A null or empty list, or any failure,
     * leaves the view untouched.
     */
    override fun getTopAd() {
        AdApi.ApiManagerInstance.getService().getAds(Constant.Key.STEP_TOP_SLOT_ID)
                .compose(RxTransformers.forIoMain())
                .subscribe(object : ResponseObserver<List<NewsEntity>>() {
                    override fun onResult(result: List<NewsEntity>?) {
                        if (result != null && result.size > 0) {
                            mView?.showTopAd(result.get(0))
                        }
                    }

                    override fun onFailure(e: Throwable?, code: String?, msg: String?) {

                    }

                })
    }

    /**
     * Works like getTopAd, but for the bottom slot and showBottomAd.
     */
    override fun getBottomAd() {
        AdApi.ApiManagerInstance.getService().getAds(Constant.Key.STEP_BOTTOM_SLOT_ID)
                .compose(RxTransformers.forIoMain())
                .subscribe(object : ResponseObserver<List<NewsEntity>>() {
                    override fun onResult(result: List<NewsEntity>?) {
                        if (result != null && result.size > 0) {
                            mView?.showBottomAd(result.get(0))
                        }
                    }

                    override fun onFailure(e: Throwable?, code: String?, msg: String?) {

                    }

                })
    }

    override fun claimCoins() {
        // Sends whatever todayStepCount holds at call time, as a string.
        ApiClient.getApi().getCoin(todayStepCount.toString())
                .compose(RxTransformers.forIoMain())
                .subscribe(object : ResponseObserver<CoinEntity>() {
                    override fun onResult(result: CoinEntity?) {
                        // A response with zero coins counts as a failed claim. On success the view
                        // gets the server's progress as the target, but targetStepCount itself is
                        // not changed.
                        if (result != null && result.coins > 0) {
                            mView?.showCoins(result.coins)
                            //更新当前进度
                            mView?.updateStepInfo(todayStepCount, result.progress)
                        } else {
                            mView?.showError("领取失败")
                        }
                    }

                    // The server's message is shown only when code equals "105" and msg is
                    // non-null; every other failure shows the fixed failure text. For example,
                    // code "105" with msg "x" shows "x", while code "500" shows the fixed text.
                    override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                        var res = "领取失败"
                        if (TextUtils.equals(code, "105")) {
                            res = if (msg == null) "领取失败" else msg!!
                        }
                        mView?.showError(res)
                    }

                })
    }

}
