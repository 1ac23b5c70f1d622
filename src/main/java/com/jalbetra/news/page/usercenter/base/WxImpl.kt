/*
 * Gives its subclasses a shared loading dialog and a way to start WeChat authorization. The dialog
 * is created in initCommon, so it must not be used before that runs. launchWeChat shows it only
 * when the login call returns true. Subclasses receive credentials through onWxSuccess and may
 * hook initData and loadData, which data() runs in that order.
 */
package com.jalbetra.news.page.usercenter.base

import com.jalbetra.news.R
import com.jalbetra.news.page.widget.LoadingDialog
import com.jalbetra.news.util.WxLoginUtils
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.widget.CenterDialog
import com.umeng.socialize.UMAuthListener

/**
 * 需要微信授权的页面（登录、绑定微信、资料设置）的基类：发起微信授权，授权成功后由onWxSuccess处理
 */
abstract class WxImpl : BaseActivity(), UMAuthListener {

    /**
     * Because this is lateinit, reading it before initCommon throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog: LoadingDialog

    val mLoading: LoadingDialog
        get() = loadingDialog

    override fun initCommon() {
        super.initCommon()
        loadingDialog = LoadingDialog.create(this, getString(R.string.wait_ing), false, false)
    }

    override fun data() {
        initData()
        loadData()
    }

    open fun initData() {}

    open fun loadData() {}

    /**
     * 微信授权成功
     * @param token access_token
     */
    abstract fun onWxSuccess(token: String, openid: String)

    /**
     * 发起微信授权；未安装微信时不显示等待
     */
    fun launchWeChat() {
        loadingDialog.setMessage(getString(R.string.wait_ing))
        if (WxLoginUtils(this).login()) {
            loadingDialog.show()
        }
    }

    fun startWxLogin() {
        launchWeChat()
    }

    /**
     * 显示获得的金币
     */
    fun setCoins(coins: Int) {
        if (coins > 0) {
            CenterDialog.showCoinsDialog(this, coins)
        }
    }

    fun showToast(resId: Int) {
        showToastById(resId)
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy() keeps a showing dialog from leaking the activity's
        // window.
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        super.onDestroy()
    }
}
