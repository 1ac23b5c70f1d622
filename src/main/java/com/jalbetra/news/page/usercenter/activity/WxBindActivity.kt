/*
 * Links a WeChat account to the signed-in account. The button starts WeChat authorization through
 * WxImpl.launchWeChat. When authorization succeeds, onWxSuccess sends the openid and token to the
 * bind endpoint and shows the outcome in the shared loading dialog.
 */
package com.jalbetra.news.page.usercenter.activity

import android.app.Activity
import android.view.View
import com.jalbetra.news.R
import com.jalbetra.news.page.usercenter.base.WxImpl
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver

/**
 * 绑定微信：微信授权后绑定到当前账号，成功后以RESULT_OK返回
 */
class WxBindActivity : WxImpl() {

    override fun layoutID(): Int = R.layout.activity_wx_bind

    override fun init() {
        findViewById<View>(R.id.id_activity_wx_bind_btn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        launchWeChat()
    }

    override fun onWxSuccess(token: String, openid: String) {
        // The argument order here is openid first and token second, the reverse of onWxSuccess.
        ApiClient.getApi().bindWeChat(openid, token)
                .compose(RxTransformers.forActivity(this))
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onResult(result: Any?) {
                        // RESULT_OK and finish() run in the dialog callback, so the success
                        // message is shown before the screen closes.
                        loadingDialog.showResult(true, "绑定成功", 1000) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }

                    override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                        loadingDialog.showResult(false, msg ?: "绑定失败", 1000)
                    }
                })
    }
}
