/*
 * Runs a phone login screen with an SMS-code mode, a password mode and a WeChat entry, and passes
 * checked input to a LoginPresenter, which answers through the LoginContract.View callbacks. init
 * routes the registered views to onClick, which dispatches to input checks, the mode switch or the
 * WeChat launch. Each callback ends in a timed mLoading result. loginType, isWx and the countdown
 * fields are the state that carries across clicks and onResume. On success the user is stored,
 * global config and the push alias are set, other screens are notified over RxBus, and the
 * activity finishes.
 */
package com.jalbetra.news.page.usercenter.activity

import android.text.InputType
import android.text.TextUtils
import android.view.View
import com.badoo.mobile.util.WeakHandler
import com.jalbetra.news.R
import com.jalbetra.news.page.usercenter.base.WxImpl
import com.jalbetra.news.page.usercenter.contract.LoginContract
import com.jalbetra.news.page.usercenter.presenter.LoginPresenter
import com.xianwan.sdklibrary.util.XWUtils
import com.xiaomi.mipush.sdk.MiPushClient
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.common.Constant
import com.renlabex.cms.common.NetConfig
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.model.uc.UserInfo
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.RxBus
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_local_login.*
import java.util.concurrent.TimeUnit

/**
 * 本地登录界面
 */
class LocalLoginActivity : WxImpl(), LoginContract.View {

    private val TAG = "LocalLoginActivity"
    private val CODE=1001
    private val PASSWORD=1002
    /**
     * Holds CODE or PASSWORD. init replaces the 0 with CODE, so the first swtichLayout call moves
     * to password mode.
     */
    private var loginType = 0
    private var mPresenter: LoginContract.Presenter? = null
    private var mHandler: WeakHandler? = null
    /**
     * Cleared by onWxSuccess. onResume uses it to spot a return from WeChat that brought no
     * result.
     */
    private var isWx = false//是否点击了微信登录
    /**
     * True once a countdown has emitted its first tick, until it finishes at zero. onResume uses
     * it together with remainingSeconds to restart the countdown.
     */
    private var isStartTimer = false
    private var remainingSeconds = 0L

    override fun init() {
        super.init()
        loginType=CODE
        mHandler=WeakHandler()
        mPresenter = LoginPresenter(this,this)
        id_activity_login_wx?.setOnClickListener(this)
        id_activity_login_switch_type?.setOnClickListener(this)
        id_activity_login_edit_phone_getcode?.setOnClickListener(this)
        id_activity_login_btn?.setOnClickListener(this)
        id_activity_login_edit_password_show?.setOnClickListener(this)
        id_activity_login_forget?.setOnClickListener(this)
        id_activity_settingmore_user?.setOnClickListener (this)

        id_activity_settingmore_user.text = "${getString(R.string.app_name)}"


        toolbar?.title = ""
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener {
            finish()
        }

    }

    override fun layoutID(): Int = R.layout.activity_local_login

    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_activity_login_wx -> {
                isWx=true
                launchWeChat()
            }
            R.id.id_activity_login_switch_type -> swtichLayout()
            R.id.id_activity_login_edit_phone_getcode -> checkPhone()
            R.id.id_activity_login_btn -> checkNullAndLogin()
            R.id.id_activity_login_edit_password_show -> {
                // The flag is flipped before switchPsw, so the icon and input type show the new
                // state.
                isShowPsw = !isShowPsw
                switchPsw()
            }
            R.id.id_activity_login_forget -> openActivity(ForgetPassWordActivity::class.java)
            R.id.id_activity_settingmore_user -> {
                AdJumpHelper.openUrlWithToken("", NetConfig.ExtraUrls.slot12)
            }
        }
    }

    private fun checkPhone() {
        // The loading dialog is shown before the check, so both branches end through showResult on
        // the same dialog.
        mLoading.setMessage(getString(R.string.wait_ing))
        mLoading.show()
        val phone = id_activity_login_edit_phone?.text.toString().trim()
        // Only the trimmed length is checked. Eleven characters are sent to the presenter, while
        // 10 or 12 show the error for 1000 ms.
        if (phone.length == 11) {
            mPresenter?.getSmsCode(phone)
        } else {
            mLoading.showResult(false,"手机号码错误", 1000)
        }
    }

    override fun loginFaild(msg: String) {
        mLoading.showResult(false,msg, 1000)
    }

    override fun smsCodeSuccess() {
        // The 60-second countdown starts only after the presenter reports success, so a failed
        // request leaves the button enabled.
        startTimer(60)
        mLoading.showResult(true,getString(R.string.get_sms_code_success), 1000)
    }

    override fun onWxSuccess(token: String, openid: String) {
        isWx = false
        mPresenter?.wxLogin(token, openid)
    }

    private fun swtichLayout() {
        // Password mode hides the code fields and shows the password and forget views. switchPsw
        // then makes the input type match isShowPsw. Going back to code mode leaves the password
        // input type as it was.
        if (loginType == CODE) {
            id_activity_login_edit_phone_line?.visibility = View.GONE
            id_activity_login_edit_phone_getcode?.visibility = View.GONE
            id_activity_login_code_layout?.visibility = View.GONE
            id_activity_login_password_layout?.visibility = View.VISIBLE
            id_activity_login_forget?.visibility = View.VISIBLE
            id_activity_login_switch_type?.text = ""
            id_activity_draw_title.setText("")
            loginType=PASSWORD
            switchPsw()
        } else {
            id_activity_login_edit_phone_line?.visibility = View.VISIBLE
            id_activity_login_edit_phone_getcode?.visibility = View.VISIBLE
            id_activity_login_code_layout?.visibility = View.VISIBLE
            id_activity_login_password_layout?.visibility = View.GONE
            id_activity_login_forget?.visibility = View.GONE
            id_activity_login_switch_type?.text = ""
            id_activity_draw_title.setText("")
            loginType=CODE
        }
    }

    private var isShowPsw = false
    private fun switchPsw() {
        if (isShowPsw) {
            id_activity_login_edit_password_show?.setBackgroundResource(R.drawable.icon_login_pass_gone)
            // The visible-password variation shows the characters as typed, while the branch below
            // masks them. isShowPsw starts false, so the field is masked at first.
            id_activity_login_edit_password?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        } else {
            id_activity_login_edit_password_show?.setBackgroundResource(R.drawable.icon_login_pass_show)
            id_activity_login_edit_password?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }
    }

    /**
     * The phone is checked first, then the field for the current mode. The first empty one shows
     * its message and returns without calling the presenter. In password mode a trimmed password
     * under 6 characters, such as "12345", is also rejected.
     */
    fun checkNullAndLogin() {
        val phone = id_activity_login_edit_phone?.text.toString().trim()
        mLoading.setLoadingText(getString(R.string.login_ing))
        mLoading.show()
        if (TextUtils.isEmpty(phone)) {
            mLoading.showResult(false,"手机号不能为空", 1000)
            return
        }
        if (loginType == CODE) {
            val code = id_activity_login_edit_code?.text.toString().trim()
            if (TextUtils.isEmpty(code)) {
                mLoading.showResult(false,"验证码不能为空", 1000)
                return
            }
            mPresenter?.loginByCode(phone, code)
        } else {
            val password = id_activity_login_edit_password?.text.toString().trim()
            if (TextUtils.isEmpty(password)) {
                mLoading.showResult(false,"密码不能为空", 1000)
                return
            }
            if (password.length < 6) {
                mLoading.showResult(false,"", 1000)
                return
            }
            mPresenter?.loginByPassword(phone, password)
        }
    }

    override fun loginSuccess(userInfo: UserInfo, newAwardFlag: Int) {
        UserSettingsStore.saveUserInfo(userInfo)
        MiPushClient.setAlias(applicationContext, userInfo.uid, null)
        Constant.Param.pushAlias = userInfo.uid
        CommonConfig.AppConfig.coins=userInfo.coins.toString()
        CommonConfig.AppConfig.uid=userInfo.uid
        // The token is read back from UserSettingsStore after saveUserInfo, not taken from
        // userInfo.
        CommonConfig.AppConfig.userToken=UserSettingsStore.getUserToken()

        // These RxBus keys each carry true, so listeners elsewhere refresh for the logged-in user.
        RxBus.getInstance().post("update_tab_info", true)
        RxBus.getInstance().post("update_video_tab_info", true)
        RxBus.getInstance().post("update_sharedata", true)
        RxBus.getInstance().post("hide_main_login_btn", true)
        RxBus.getInstance().post("update_main_activity",true)
        // The stored user is read again. If it is null or its uid is empty, nothing more happens:
        // no success message and no finish.
        var userinfo = UserSettingsStore.getUserInfo()
        userinfo?.let {
            if (!TextUtils.isEmpty(userinfo.uid)) {
                val appId = "XIANWAN_APP_ID"
                val userId = userinfo.uid
                XWUtils.getInstance(this).init(appId, "", userId)
                XWUtils.getInstance(this).setMode(0)
                // Finishing waits for the callback after the 1000 ms success result. The new-user
                // withdraw screen opens only when newAwardFlag is 1 and newUserWithdrawFlag is not
                // "0".
                mLoading.showResult(true,getString(R.string.login_success), 1000) {
                    if (newAwardFlag == 1 && !TextUtils.equals("0", CommonConfig.newUserWithdrawFlag)) {
                        openActivity(NewUserWithDrawActivity::class.java)
                    }
                    // Posted with 2 just before finish, whether or not the withdraw screen was
                    // opened.
                    RxBus.getInstance().post("main_page_open", 2)
                    finish()
                }
            }
        }
    }

    override fun smsCodeFaild(msg: String) {
        mLoading.showResult(false,msg, 1000)
    }

    override fun onResume() {
        super.onResume()
        // The countdown restarts from the last shown value. For example, leaving at 42 starts a
        // new 42-tick range.
        if (isStartTimer) {
            startTimer(remainingSeconds)
        }
        if (isWx) {
            // After 2 seconds, if onWxSuccess has not cleared isWx and the loading dialog is still
            // showing, the WeChat attempt is treated as failed and the dialog is closed.
            mHandler?.postDelayed({
                if (isWx) {
                    if (mLoading.isShowing) {
                        isWx = false
                        mLoading.showResult(false,"",1000)
                    }
                }
            }, 2000)
        }
    }

    // SMS code countdown: the button stays disabled until the remaining seconds reach zero
    private fun startTimer(count: Long) {
        // Reset here, and set true again only by the first tick, so onResume does not restart a
        // countdown that never ticked.
        isStartTimer = false
        id_activity_login_edit_phone_getcode?.setTextColor(0xFFC6C6C6.toInt())
        id_activity_login_edit_phone_getcode?.isEnabled = false
        // Ticks come immediately and then each second. With count 60, ticks 0 to 59 give
        // remainingSeconds 59 down to 0, so the label changes at once, and completion comes after
        // the tick that shows 0.
        Flowable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
                .compose(bindToLifecycle<Long>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { tick ->
                    remainingSeconds = count - (tick + 1)
                    id_activity_login_edit_phone_getcode?.text = "${remainingSeconds}"
                    if (!isStartTimer) {
                        isStartTimer = true
                    }
                }
                .doOnComplete {
                    // The button is enabled again only when the count reached 0. A count of 0
                    // emits no ticks, so remainingSeconds keeps its earlier value.
                    if (remainingSeconds == 0L) {
                        isStartTimer = false
                        id_activity_login_edit_phone_getcode?.isEnabled = true
                        id_activity_login_edit_phone_getcode?.setTextColor(0xFF1F1F1F.toInt())
                        id_activity_login_edit_phone_getcode?.text = ""
                    }
                }
                .subscribe()
    }
}
