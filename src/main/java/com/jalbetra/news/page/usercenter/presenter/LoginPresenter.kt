/*
 * Drives the login screen: it requests an SMS code, and it signs in by wxLogin, SMS code or
 * password through one shared handler. Each request is bound to the activity through
 * RxTransformers.forActivity before subscribing. For a non-null UserInfo, the token goes into
 * UserSettingsStore first, and only then is the view told of the login. A null result or a failure
 * reaches loginFaild with a message.
 */
package com.jalbetra.news.page.usercenter.presenter

import android.app.Activity
import com.jalbetra.news.page.usercenter.contract.LoginContract
import com.renlabex.cms.ad.upload.model.Response
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.uc.UserInfo
import io.reactivex.Observable

/**
 * 登录：登录成功先保存token，再交给页面保存用户信息
 */
class LoginPresenter(private val activity: Activity, private val view: LoginContract.View) : LoginContract.Presenter {

    override fun getSmsCode(phone: String) {
        ApiClient.getApi().getSmsCode(phone)
                .compose(RxTransformers.forActivity(activity))
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onResult(result: Any?) {
                        view.smsCodeSuccess()
                    }

                    override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                        // A null server message becomes an empty string, so smsCodeFaild never
                        // receives null.
                        view.smsCodeFaild(msg ?: "")
                    }
                })
    }

    override fun wxLogin(token: String, openid: String) {
        // The API takes openid before token, which is the reverse of this method's parameter
        // order.
        login(ApiClient.getApi().wxLogin(openid, token))
    }

    override fun loginByCode(phone: String, code: String) {
        login(ApiClient.getApi().loginByCode(phone, code))
    }

    override fun loginByPassword(phone: String, password: String) {
        login(ApiClient.getApi().loginByPassword(phone, password))
    }

    /**
     * All three login routes share this handler; only the source Observable differs.
     */
    private fun login(observable: Observable<Response<UserInfo>>) {
        observable.compose(RxTransformers.forActivity(activity))
                .subscribe(object : ResponseObserver<UserInfo>() {
                    override fun onResult(result: UserInfo?) {
                        // A successful response with no body still counts as a failed login, and
                        // no token is stored.
                        if (result == null) {
                            view.loginFaild("登录失败")
                            return
                        }
                        UserSettingsStore.setUserTokenKeys(result.token)
                        view.loginSuccess(result, result.newAwardFlag)
                    }

                    override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                        view.loginFaild(msg ?: "登录失败")
                    }
                })
    }
}
