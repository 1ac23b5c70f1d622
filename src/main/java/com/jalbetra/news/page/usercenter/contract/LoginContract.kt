/*
 * Pairs the login screen with its presenter. The presenter runs SMS code, code, password and
 * WeChat logins. It reports back through the View with an error text, or with the user info and a
 * new-award flag.
 */
package com.jalbetra.news.page.usercenter.contract

import com.renlabex.cms.net.model.uc.UserInfo

/**
 * 登录：短信验证码、验证码登录、密码登录、微信登录
 */
interface LoginContract {

    interface View {
        fun loginFaild(msg: String)
        fun smsCodeSuccess()
        fun smsCodeFaild(msg: String)
        fun loginSuccess(userInfo: UserInfo, newAwardFlag: Int)
    }

    interface Presenter {
        fun getSmsCode(phone: String)
        fun wxLogin(token: String, openid: String)
        fun loginByCode(phone: String, code: String)
        fun loginByPassword(phone: String, password: String)
    }
}
