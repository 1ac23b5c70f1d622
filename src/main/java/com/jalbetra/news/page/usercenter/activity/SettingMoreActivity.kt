/*
 * A settings screen that lays out account, display and app-maintenance options and sends every
 * registered tap through one onClick dispatcher. init must run first: it creates the loading
 * dialog, the update manager and a hidden overlay ImageView, and wires the night-mode slider.
 * Night mode and font changes are written to UserSettingsStore and then announced on RxBus, so
 * other screens can react after this activity finishes. Logout clears the push alias, the token
 * and the stored user before it signals the main page, and it may first offer a bind dialog for a
 * missing phone number or WeChat link.
 */
package com.jalbetra.news.page.usercenter.activity

import com.renlabex.cms.App
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Path
import android.os.Build
import android.os.Handler
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar

import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.page.other.activity.LuckyTurnTableActivity
import com.jalbetra.news.page.widget.ChoiceTextFontPopwindow
import com.jalbetra.news.page.widget.LoadingDialog
import com.jalbetra.news.util.NoticeUtils
import com.jalbetra.news.util.down.UpdateVersionManager
import com.xiaomi.mipush.sdk.MiPushClient
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.common.Constant
import com.renlabex.cms.common.NetConfig
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.model.uc.UserInfo
import com.renlabex.cms.router.AdIntentFactory
import com.renlabex.cms.router.IntentBuilder
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.PhoneUtils
import com.renlabex.cms.utils.RxBus
import kotlinx.android.synthetic.main.activity_settingmore.*

class SettingMoreActivity : BaseActivity() {

    // Created once in init and shown only while a font change waits to close the screen.
    private var mLoading: LoadingDialog? = null
    // Built in init with this activity; a version tap calls its checkVersion.
    private var manager: UpdateVersionManager? = null
    // Hidden overlay added to root_view in init; only initAnim moves it and changes its icon.
    private var imageView: ImageView? = null
    // Null until initAnim builds it; holds the rise animator and the delayed fall animator.
    var animatorSet: AnimatorSet? = null

    override fun layoutID(): Int {
        return R.layout.activity_settingmore
    }

    override fun init() {
        // The flag only chooses which background drawable the logout button gets; the button is
        // shown either way.
        if (Constant.Param.useLogoutIcon) {
            id_activity_settingmore_logout?.setBackgroundResource(R.drawable.icon_logout_btn_bg)
        } else {
            id_activity_settingmore_logout?.setBackgroundResource(R.drawable.shape_btn_round_ffea27)
        }

        mRightText?.text = UserSettingsStore.getFontScaleLabel()

        // Both booleans are false here; the dialog is shown and dismissed by the font-size
        // handler.
        mLoading = LoadingDialog.create(activityContext, activityContext.getString(R.string.wait_ing), false, false)

        // The toolbar title is cleared before the toolbar becomes the action bar, and its
        // navigation icon just finishes the activity.
        id_activity_settingmore_toolbar?.setTitle("")
        setSupportActionBar(id_activity_settingmore_toolbar)
        id_activity_settingmore_toolbar?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        id_activity_settingmore_version?.text = "" + AppUtils.getVersionName(this)

        // Each view registered with this as its listener is handled by a branch in onClick, keyed
        // by view id.
        id_activity_settingmore_logout?.setOnClickListener(this)

        id_activity_settingmore_edituserdata_layout?.setOnClickListener(this)

        id_activity_settingmore_resetpdw?.setOnClickListener(this)

        findViewById<View>(R.id.id_activity_settingmore_notice_layout).setOnClickListener(this)
        findViewById<View>(R.id.id_activity_settingmore_version_layout).setOnClickListener(this)
        findViewById<View>(R.id.id_activity_settingmore_about_layout).setOnClickListener(this)
        findViewById<View>(R.id.id_activity_settingmore_clear_cache).setOnClickListener(this)
        findViewById<View>(R.id.id_activity_settingmore_score).setOnClickListener(this)
        findViewById<View>(R.id.id_activity_settingmore_wechat).setOnClickListener(this)
        findViewById<View>(R.id.id_activity_settingmore_user_setting).setOnClickListener(this)
        findViewById<View>(R.id.id_activity_settingmore_text_size).setOnClickListener(this)
        findViewById<View>(R.id.id_activity_settingmore_scan).setOnClickListener(this)
        id_activity_settingmore_about_text?.text = "" + App.getContext().getString(R.string.app_name)
        manager =  UpdateVersionManager(this)

        // The overlay starts GONE, so adding it to root_view takes no space until the animation
        // shows it.
        imageView = ImageView(this)
        imageView?.setVisibility(View.GONE)
        root_view?.addView(imageView)

        //白天黑夜
        id_activity_settingmore_night_model_seek?.setProgress(UserSettingsStore.getNightModeScale())
        // Each progress change saves a scale and applies window brightness at once, while other
        // screens hear about it only when the drag ends.
        id_activity_settingmore_night_model_seek?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // A progress of 0 is stored as 1, so the slider never saves a zero scale; dragging
                // to 0 saves 1 and applies brightness 1.
                UserSettingsStore.setNightModeScale(if (progress == 0)1 else progress)
                setWindowBrightness(this@SettingMoreActivity,UserSettingsStore.getNightModeScale())
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Posted once per drag end with true, whatever value was chosen.
                RxBus.getInstance().post("main_switch_night", true)
            }
        })
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_activity_settingmore_notice_layout -> {
                // The cast throws ClassCastException if App.getContext() is not an Application.
                var application: Application = App.getContext() as Application
                NoticeUtils.showNotice(application)
            }
            R.id.id_activity_settingmore_version_layout -> {
                manager?.checkVersion()
            }
            R.id.id_activity_settingmore_about_layout -> {
                AdJumpHelper.openUrlWithToken("", NetConfig.ExtraUrls.aboutUrl)
            }
            R.id.id_activity_settingmore_user_setting -> {
                AdJumpHelper.openUrlWithToken("", NetConfig.ExtraUrls.userSettingUrl)
            }
            R.id.id_activity_settingmore_clear_cache -> {
                PhoneUtils.clearCache()
            }
            R.id.id_activity_settingmore_score -> {
                goScore()
            }
            R.id.id_activity_settingmore_wechat -> {
                AdJumpHelper.openUrlWithToken("", NetConfig.ExtraUrls.wechatUrl)
            }
            // Null user info goes straight to logout. A missing phone number is checked first, so
            // a user with neither a phone number nor WeChat sees only the phone dialog (type 1).
            R.id.id_activity_settingmore_logout -> {
                var userInfo: UserInfo? = UserSettingsStore.getUserInfo()
                if (userInfo != null && TextUtils.isEmpty(userInfo.phoneNo)) {
                    bindDialog(1)
                } else if (userInfo != null && !userInfo.isBindWx) {
                    bindDialog(2)
                } else {
                    logout()
                }
            }
            R.id.id_activity_settingmore_resetpdw -> {
                val intent = Intent(this, ForgetPassWordActivity::class.java)
                intent.putExtra("type", "reset")
                startActivity(intent)
            }
            R.id.id_activity_settingmore_text_size -> {
                // After a font is picked, the main page is told to recreate, a loading dialog
                // shows for 2000 ms and then this screen finishes; the Handler is created on the
                // UI thread, so the delayed work runs there.
                val popWindow = ChoiceTextFontPopwindow(activityContext)
                popWindow.setOnFontSelectedListener(object : ChoiceTextFontPopwindow.OnFontSelectedListener {
                    override fun onFontSelected(level: Int, title: String?) {

                        RxBus.getInstance().post("main_recreate", true)

                        mLoading?.show()
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                mLoading?.dismiss()
                                finish()
                            }
                        }, 2000)
                    }
                })
                // The popup is anchored to the window's decor view and placed at the bottom,
                // centred horizontally, with no offset.
                popWindow.showAtLocation((activityContext as Activity).window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
            R.id.id_activity_settingmore_luck_turntable -> {
                openActivity(LuckyTurnTableActivity::class.java)
            }
            R.id.id_activity_settingmore_scan -> {
                AdJumpHelper.requestCameraAndOpen(this)
            }
        }
    }


    // type 1 means no phone number is bound and any other value means no WeChat link. The positive
    // button opens the matching bind screen (BindPhoneActivity or SettingUserDataActivity), and
    // the negative button still logs out.
    fun bindDialog(type: Int) {
        var title: String? = ""
        if (type == 1) {//引导绑定手机号
            title = "您还未绑定手机号"
        } else {
            title = "您还未绑定微信"
        }
        var alertDialog =  AppUtils.createAlertDialogBuilder(this)
        alertDialog.setTitle(title)
        alertDialog.setMessage("您确定登出账户吗")
        alertDialog.setPositiveButton("", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                if (type == 1) {
                    openActivity(BindPhoneActivity::class.java)
                } else {
                    openActivity(SettingUserDataActivity::class.java)
                }
            }
        })
        alertDialog.setNegativeButton("", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                logout()
            }
        })
        // Cancelling the dialog does neither, so the user stays logged in.
        alertDialog.setCancelable(true)
        alertDialog.show()
    }


    // The alias is unset before it is cleared, because unsetAlias reads Constant.Param.pushAlias.
    // finish() does not return early, so the later token reset, user-info removal and RxBus posts
    // still run after the screen is marked to close.
    fun logout() {
        MiPushClient.unsetAlias(applicationContext, Constant.Param.pushAlias, null)
        Constant.Param.pushAlias = ""
        CommonConfig.AppConfig.userToken = ""
        UserSettingsStore.setMainBottomCoinsTips(applicationContext, false)
        UserSettingsStore.setRead(applicationContext, false)
        finish()

        RxBus.getInstance().post("hide_main_login_btn", false)

        UserSettingsStore.setUserTokenKeys("")
        UserSettingsStore.saveUserInfo(null)
        RxBus.getInstance().post("main_page_open", 1)
    }

    // Chooses the app store package by device vendor
    fun goScore() {
        var channel = ""
        if (CommonConfig.AppConfig.vendor.contains("vivo")) {// vivo
            channel = ""
        } else if (CommonConfig.AppConfig.vendor.contains("")) {
            channel = ""
        } else if (CommonConfig.AppConfig.vendor.contains("OPPO")) {
            channel = "com.oppo.market"
        } else if (CommonConfig.AppConfig.vendor.contains("")) {
            channel = ""
        } else if(CommonConfig.AppConfig.vendor.contains("")) {
            channel = ""
        } else {
            channel = "com.tencent.android.qqdownloader"
        }
        // The app's own package name is passed with the chosen store package to
        // AppUtils.openMarket.
        AppUtils.openMarket(this, "com.jalbetra.news", channel)
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun initAnim() {
        animatorSet = AnimatorSet()

        // The cast requires the overlay's layout params to be RelativeLayout.LayoutParams and
        // throws ClassCastException otherwise. ALIGN_PARENT_BOTTOM then pins it to the bottom of
        // its parent.
        val params = imageView?.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        imageView?.layoutParams = params

        val width = PhoneUtils.getScreenWidth(this)
        val height = PhoneUtils.getScreenHeight(this)

        // Both paths use fixed pixel offsets. With width 1080 and height 1920, the rise runs from
        // (0,1640) to (400,1520), and the fall runs from (400,1520) to (800,1640).
        val risePath = Path()
        risePath.moveTo(0f, (height - 280).toFloat())
        risePath.lineTo((width / 2 - 140).toFloat(), (height - 120 - 280).toFloat())
        val fallPath = Path()
        fallPath.moveTo((width / 2 - 140).toFloat(), (height - 120 - 280).toFloat())
        fallPath.lineTo((width - 280).toFloat(), (height - 280).toFloat())


        // One path drives both the X and Y properties, so the view moves along the line instead of
        // along each axis separately.
        val riseAnimator = ObjectAnimator.ofFloat(imageView, View.X, View.Y, risePath)
        riseAnimator.duration = 300
        riseAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Progress exactly 50 counts as switching to night: it stores 20 and shows the
                // moon icon. Any other progress stores 130 and shows the other icon. The new
                // brightness is applied, and flag is posted to other screens.
                var flag = (id_activity_settingmore_night_model_seek?.progress == 50)
                if (flag) {
                    UserSettingsStore.setNightModeScale(20)
                } else {
                    UserSettingsStore.setNightModeScale(130)
                }
                imageView?.setBackgroundResource(if (flag) R.drawable.icon_mode_moon else R.drawable.icon_mode_night)
                setWindowBrightness(this@SettingMoreActivity,UserSettingsStore.getNightModeScale())
                RxBus.getInstance().post("main_switch_night", flag)
            }
        })

        val fallAnimator = ObjectAnimator.ofFloat(imageView, View.X, View.Y, fallPath)
        fallAnimator.duration = 300
        fallAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The overlay is hidden again once it reaches the right edge, so it blocks no
                // taps.
                imageView?.visibility = View.GONE
            }
        })

        animatorSet?.play(riseAnimator)
        // The rise plays at once and the fall starts 500 ms after the set begins. With the 300 ms
        // rise, the icon rests at the apex for 200 ms.
        animatorSet?.play(fallAnimator)?.after(500)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only request code 101 is handled. Only the first grant result is checked, and an empty
        // array (for example when the request is interrupted) opens nothing.
        if (requestCode == 101) {
            try {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Any exception thrown while building or starting the scanner intent is caught
                    // here, so a failed launch leaves the user on this screen.
                    startActivity(IntentBuilder.create(AdIntentFactory::class.java).openScanner())
                }
            } catch (e: Exception) {

            }
        }

    }
}
