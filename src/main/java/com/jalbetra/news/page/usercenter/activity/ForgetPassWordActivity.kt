/*
 * Sets a new password from a phone number, an SMS code and the password, reusing the phone-code
 * layout. The string extra "type" decides both the title and the endpoint: "reset" uses resetPass,
 * and anything else, including a missing extra, uses forgetPassword. Both buttons share onClick,
 * which checks the phone before branching. The two requests report through toastObserver, which
 * closes the screen only for the password request.
 */
package com.jalbetra.news.page.usercenter.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalbetra.news.R
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver

/**
 * 忘记密码（type为"reset"时为重置密码）：手机号+验证码设置新密码
 */
class ForgetPassWordActivity : BaseActivity() {

    override fun layoutID(): Int = R.layout.activity_phone_code

    override fun init() {
        val isReset = TextUtils.equals("reset", intent.getStringExtra("type"))
        findViewById<TextView>(R.id.id_activity_phone_code_title).text = if (isReset) "重置密码" else "忘记密码"
        findViewById<View>(R.id.id_activity_phone_code_getcode).setOnClickListener(this)
        findViewById<View>(R.id.id_activity_phone_code_btn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val phone = findViewById<EditText>(R.id.id_activity_phone_code_phone).text.toString().trim()
        if (phone.length != 11) {
            showToast("手机号码错误")
            return
        }
        if (v.id == R.id.id_activity_phone_code_getcode) {
            ApiClient.getApi().getSmsCode(phone).compose(RxTransformers.forActivity(this)).subscribe(toastObserver(getString(R.string.get_sms_code_success), false))
            return
        }
        val code = findViewById<EditText>(R.id.id_activity_phone_code_code).text.toString().trim()
        val password = findViewById<EditText>(R.id.id_activity_phone_code_password).text.toString().trim()
        // Both fields are trimmed first, so a password typed as "12345 " counts as 5 characters
        // and is rejected, as is an empty code.
        if (TextUtils.isEmpty(code) || password.length < 6) {
            showToast("请输入验证码和不少于6位的密码")
            return
        }
        val api = ApiClient.getApi()
        val request = if (TextUtils.equals("reset", intent.getStringExtra("type"))) api.resetPass(phone, code, password) else api.forgetPassword(phone, code, password)
        request.compose(RxTransformers.forActivity(this)).subscribe(toastObserver("密码设置成功", true))
    }

    /**
     * Builds a response observer that toasts the given success text. finishOnSuccess is false for
     * the SMS request, so the user stays to type the code, and true for the password request.
     */
    private fun toastObserver(success: String, finishOnSuccess: Boolean) = object : ResponseObserver<Any>() {
        override fun onResult(result: Any?) {
            showToast(success)
            if (finishOnSuccess) finish()
        }

        override fun onFailure(e: Throwable?, code: String?, msg: String?) {
            showToast(msg ?: "")
        }
    }
}
