/*
 * Binds a phone number to the account using the shared phone-code layout, with the password field
 * hidden. Both the get-code button and the confirm button go to onClick. It first rejects any
 * trimmed phone that is not 11 characters long, then either requests an SMS code or submits the
 * phone with the entered code. A successful bind sets RESULT_OK and finishes, so the starting
 * screen can react in its result callback.
 */
package com.jalbetra.news.page.usercenter.activity

import android.app.Activity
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
 * 绑定手机号：成功后以RESULT_OK返回
 */
class BindPhoneActivity : BaseActivity() {

    override fun layoutID(): Int = R.layout.activity_phone_code

    override fun init() {
        findViewById<TextView>(R.id.id_activity_phone_code_title).text = "绑定手机号"
        findViewById<View>(R.id.id_activity_phone_code_password).visibility = View.GONE
        findViewById<View>(R.id.id_activity_phone_code_getcode).setOnClickListener(this)
        findViewById<View>(R.id.id_activity_phone_code_btn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val phone = findViewById<EditText>(R.id.id_activity_phone_code_phone).text.toString().trim()
        // The length check runs before the button branch, so an invalid phone blocks both the code
        // request and the bind.
        if (phone.length != 11) {
            showToast("手机号码错误")
            return
        }
        if (v.id == R.id.id_activity_phone_code_getcode) {
            ApiClient.getApi().getSmsCode(phone).compose(RxTransformers.forActivity(this)).subscribe(object : ResponseObserver<Any>() {
                override fun onResult(result: Any?) {
                    showToastById(R.string.get_sms_code_success)
                }

                override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                    showToast(msg ?: "")
                }
            })
            return
        }
        val code = findViewById<EditText>(R.id.id_activity_phone_code_code).text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空")
            return
        }
        ApiClient.getApi().bindPhone(phone, code).compose(RxTransformers.forActivity(this)).subscribe(object : ResponseObserver<Any>() {
            override fun onResult(result: Any?) {
                showToast("绑定成功")
                // RESULT_OK is set before finish() so that the result reaches the caller when this
                // activity closes.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                showToast(msg ?: "绑定失败")
            }
        })
    }
}
