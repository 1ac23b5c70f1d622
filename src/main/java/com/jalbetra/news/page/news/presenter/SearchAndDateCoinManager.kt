/*
 * Ties a fragment's search bar, daily-coin bar and login prompt to their views and to a presenter
 * that loads and awards coins. The constructor finds the views and shows either the login prompt
 * or the top information layout, based on the stored user token. It then binds the click handlers,
 * listens on RxBus for login changes and builds the question dialog. Coin data flows through
 * getDateCoinsData, the presenter and then setDateCoinsView, which hides the bar, runs a
 * per-second countdown or shows the claim label. Claim results come back through awardCoinsSuc and
 * awardCoinsfail, and both reload the data; owners call cancelTimer and unsubscribe on teardown.
 */
package com.jalbetra.news.page.news.presenter

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.page.news.activity.SearchActivity
import com.jalbetra.news.page.news.contract.SearchAndDateCoinContract
import com.jalbetra.news.page.news.view.DateCoinDialog
import com.jalbetra.news.page.usercenter.view.CenterMenuDialog
import com.jalbetra.news.util.RxTimerUtil
import com.umeng.analytics.MobclickAgent
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.model.news.DateCoins
import com.renlabex.cms.share.EventKeys
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.RxBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 搜索与日赚金币布局管理类
 * Fragment 中的 xml 结构[搜索条，日赚金币条]复用
 */
class SearchAndDateCoinManager(private val mContext: Context?, mParent: View, isLocal:Boolean) : SearchAndDateCoinContract.View {
    /**
     * The RxBus stream for "hide_main_login_btn" is kept so that unsubscribe can hand the same
     * instance back to RxBus.
     */
    private var mUpdateLoginObservable: Observable<Boolean>? = null
    /**
     * Read only when choosing the claim label text.
     */
    private var isLocal:Boolean? = false
    /**
     * Forwards the presenter's entity to the coin dialog, and does nothing if the dialog is null.
     */
    override fun showDialogDateCoin(data: NewsEntity?) {
       mDateDialog?.showEntity(data)
    }
  private var mSearchTipsAnim: ObjectAnimator? = null
    private val mSearchLayout: RelativeLayout?
    private var mDateCoinsLayout: RelativeLayout?
    private var mDateCoinsDate: TextView?
    private var mLoginLayout: LinearLayout?
    private var mDateDialog: DateCoinDialog? = null
    private var mDateQuestionDesc: TextView? = null
    private var mDateQuestionDialog: CenterMenuDialog? = null

    private var informationTopLayout: RelativeLayout? = null
    private val mPresenter: SearchAndDateCoinContract.Presenter

    /**
     * mContext must be a non-null Activity, because the coin dialog is built with a cast to
     * Activity. The presenter is given this object as its view, so its callbacks land in the
     * override methods below.
     */
    init {
        this.isLocal = isLocal
        mPresenter = H5SearchPresenter(this)
        mSearchLayout = mParent.findViewById(R.id.id_fragment_main_search_layout) as RelativeLayout?
        mDateCoinsLayout = mParent.findViewById(R.id.id_fragment_information_datecoins_layout) as RelativeLayout?
        mDateCoinsDate = mParent.findViewById(R.id.id_fragment_information_datecoins_date) as TextView?
        mLoginLayout = mParent.findViewById(R.id.id_fragment_information_login) as LinearLayout?
        informationTopLayout = mParent.findViewById(R.id.id_fragment_information_top) as RelativeLayout?
        mDateDialog = DateCoinDialog(mContext as Activity)
        // A null or empty token shows the login prompt and hides the top layout. This method and
        // the RxBus handler always set these two views to opposite states.
        if (TextUtils.isEmpty(UserSettingsStore.getUserToken())) {
            mLoginLayout?.setVisibility(View.VISIBLE)
            informationTopLayout?.setVisibility(View.GONE)
        } else {
            mLoginLayout?.setVisibility(View.GONE)
            informationTopLayout?.setVisibility(View.VISIBLE)
        }
        bindClickListeners()
        observeLoginButtonHide()
        // Runs last. Until it runs, mDateQuestionDialog is null, and the coin bar's not-ready
        // branch does nothing.
        initDateQuestionDialog()

    }

    private fun bindClickListeners() {
        mSearchLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MobclickAgent.onEvent(mContext, EventKeys.clickSearch)
                mContext?.startActivity(Intent(mContext, SearchActivity::class.java))
            }
        })


        // Acts only after AppUtils.ensureLoggedIn(true) passes. If the label equals "领取", the
        // countdown has finished, so it shows the dialog's loading state and asks the presenter to
        // award coins. Any other label, such as a running "mm:ss", opens the question dialog
        // centred on the window.
        mDateCoinsLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //判断是否未登陆或未使用过本地登录
                if (AppUtils.ensureLoggedIn(true)) {
                    if (TextUtils.equals(mDateCoinsDate?.text.toString(), if (isLocal!!) "领取" else "领取")) {
                        mDateDialog?.showLoading()
                        mPresenter.awardCoins()
                    } else {
                        if (mDateQuestionDialog != null) {
                            mDateQuestionDialog!!.showAtLocation((mContext as Activity).window.decorView, Gravity.CENTER, 0, 0)
                        }
                    }
                }

            }
        })
        mLoginLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The login screen is chosen by class name from CommonConfig.isLocalLogin.
                // setClassName takes the package from mContext.
                val loginClass = if (CommonConfig.isLocalLogin) "LocalLoginActivity" else "LoginActivity"
                val intent = Intent().setClassName(mContext!!, "com.jalbetra.news.page.usercenter.activity.$loginClass")
                mContext?.startActivity(intent)
            }
        })
    }

    private fun observeLoginButtonHide() {
        mUpdateLoginObservable = RxBus.getInstance().subscribe("hide_main_login_btn", Boolean::class.java)
        // Results are handled on the main thread because they change view visibility. true hides
        // the login prompt and shows the top layout, and false does the reverse. The empty error
        // consumer swallows stream errors.
        mUpdateLoginObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ hide ->
            if (hide) {
                mLoginLayout?.setVisibility(View.GONE)
                informationTopLayout?.setVisibility(View.VISIBLE)
            } else {
                mLoginLayout?.setVisibility(View.VISIBLE)
                informationTopLayout?.setVisibility(View.GONE)
            }
        }, { })

    }


    fun startSearchTipsAnim() {
        if (mSearchTipsAnim == null) {
            return
        }
        if (!mSearchTipsAnim!!.isRunning) {
            mSearchTipsAnim!!.start()
        }
    }

    fun stopSearchTipsAnim() {
        if (mSearchTipsAnim == null) {
            return
        }
        if (mSearchTipsAnim!!.isRunning) {
            mSearchTipsAnim!!.cancel()
        }
    }

    /**
     * For example, a value of 20 shows "20金币". The reload then replaces the bar's status and
     * countdown with fresh server data.
     */
    override fun awardCoinsSuc(value: Int) {
        // 刷新接口数据
        mDateDialog?.showResult(value.toString() + "金币", "奖励已到账", false)
        mPresenter.loadDateCoins()
    }

    override fun awardCoinsfail(code: String, msg: String) {
        // Only code "105" keeps the dialog open with the server's message and reloads the data.
        // Any other code closes the dialog and shows a toast.
        if (TextUtils.equals(code, "105")) {
            mDateDialog?.showResult("领取失败", msg, true)
            mPresenter.loadDateCoins()
        } else {
            mDateDialog?.dismiss()
            AppUtils.showToast(Appli.getInstance(), "领取失败")
        }
    }

    private fun initDateQuestionDialog() {
        if (mDateQuestionDialog == null && mContext != null) {
            // The dialog is built only once, and a null context leaves it null. A tap anywhere on
            // the inflated view closes it.
            val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_datecoins_question, null, false)
            mDateQuestionDesc = view.findViewById(R.id.id_dialog_datecoins_des) as TextView?
            mDateQuestionDialog = CenterMenuDialog(mContext as Activity, view)

            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mDateQuestionDialog?.dismiss()
                }
            })
        }
    }

    fun getDateCoinsData() {
        mPresenter.loadDateCoins()
    }

    /**
     * minutes and second are written by the dateStr getter as a side effect. The tick handler
     * reads them right after each getter call to detect the end.
     */
    private var minutes: Long = 0
    private var second: Long = 0

    /**
     * Remaining countdown seconds. Set from the server's left_seconds and lowered by one on each
     * tick.
     */
    private var ts: Long = 0

    /**
     * Formats ts as two-digit fields. For ts=45 it gives "00:45", for ts=125 it gives minutes 2
     * and second 5, so "02:05", and for ts=3725 it gives "62:05", since there is no hour field.
     */
    private val dateStr: String
        get() {
            var minutesStr: String? = null
            var secondStr: String? = null
            if (ts < 60) {
                minutes = 0
                second = ts
            } else {
                minutes = ts / 60
                second = ts % 60
            }
            minutesStr = minutes!!.toString()
            secondStr = second!!.toString()
            if (minutesStr!!.length == 1) {
                minutesStr = "0" + minutesStr
            } else if (minutes == 60L) {
                // Only the text wraps to "00"; minutes keeps 60, so the tick handler goes on.
                minutesStr = "00"
            }
            if (secondStr!!.length == 1) {
                secondStr = "0" + secondStr
            } else if (second == 60L) {
                second = 0
                secondStr = "0$second"
            }
            return "$minutesStr:$secondStr"
        }

    /**
     * Any running timer is cancelled first, so a reload never leaves two countdowns writing to the
     * label. A null entity hides the bar.
     */
    override fun setDateCoinsView(entity: DateCoins?) {
        cancelTimer()
        if (entity == null) {
            mDateCoinsLayout?.visibility = View.GONE
        } else {
            mDateQuestionDesc?.text = entity.desc
            mDateCoinsLayout?.visibility = View.VISIBLE
            val status = entity.status
            // Status 1 starts a countdown from left_seconds, with null treated as 0. Any other
            // status, including null, shows the claim label at once.
            if (status != null && status == 1) {
                val left_seconds = entity.left_seconds
                ts = if (left_seconds == null) 0 else left_seconds.toLong()
                mDateCoinsDate?.text = dateStr
                // Ticks every 1000 ms. With ts=0 the label first reads "00:00", and the first tick
                // switches it to the claim label.
                RxTimerUtil.startIntervalTimer(1000, object : RxTimerUtil.TimerCallback {
                    override fun onTick(number: Long) {
                        // ts never goes below zero.
                        if (ts > 0) {
                            ts = ts - 1
                        }
                        mDateCoinsDate?.text = dateStr
                        // This check must follow the dateStr call above, because that call is what
                        // updates minutes and second.
                        if (minutes == 0L && second == 0L) {
                            RxTimerUtil.disposeTimer() // 倒计时结束取消定时器
                            mDateCoinsDate?.text = if (isLocal!!) "领取" else "领取"
                        }
                    }
                })

            } else {
                mDateCoinsDate?.text = if (isLocal!!) "领取" else "领取"
            }
        }
    }

    /**
     * Also called at the start of setDateCoinsView.
     */
    fun cancelTimer() {
        RxTimerUtil.disposeTimer() //取消定时器
    }

    /**
     * Detaches this object's RxBus listener. It relies on mUpdateLoginObservable, which is set
     * when the object is constructed.
     */
    fun unsubscribe() {
        RxBus.getInstance().unsubscribe("hide_main_login_btn", mUpdateLoginObservable!!)
    }

}
