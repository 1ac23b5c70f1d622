/*
 * Builds and shows the app's pop-up dialogs: login and new-user prompts, exit confirmation, reward
 * and exchange notices, an image promotion, a version-update prompt, a share sheet and a
 * save-picture prompt. Every show method creates a Dialog with a theme, then passes it to
 * showBottomDialog, which inflates the layout, sizes and positions the window, and returns the
 * root view. The show method then binds texts and click listeners on that view and calls show.
 * Share clicks go through onNewsShareClick, which checks login, records an analytics event and
 * hands off to ShareHelper. The coins dialog is the only state kept between calls; it is stored in
 * coinsDialog so it can be dismissed later.
 */
package com.renlabex.cms.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.v4.app.FragmentActivity
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.bean.SHARE_MEDIA
import com.renlabex.cms.App
import com.renlabex.cms.R
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.common.Constant
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.other.ExitData
import com.renlabex.cms.share.EventKeys
import com.renlabex.cms.share.ShareHelper
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.PhoneUtils
import com.renlabex.cms.utils.cache.UserCache

/**
 * A singleton object that keeps a Dialog, and so its Activity context, in a static field, so the
 * lint warning about static fields holding context is suppressed.
 */
@SuppressLint("StaticFieldLeak")
object CenterDialog {

    /**
     * Holds the most recent coins dialog, replaced on each showCoinsDialog call, so
     * dismissCoinsDialog can only reach the latest one.
     */
    var coinsDialog: Dialog? = null

    /**
     * The caller creates the Dialog and this method fills it in; it must run before show so the
     * window attributes are in place when the dialog appears.
     */
    fun showBottomDialog(@LayoutRes layout: Int, activity: Context, setHeadDialog: Dialog, animation: Int, gravity: Int): View {
        val rootView = View.inflate(activity, layout, null)
        setHeadDialog.setContentView(rootView)
        val window = setHeadDialog.window
        window?.setGravity(gravity)
        // Throws if the dialog has no window; the gravity call above tolerates null but nothing
        // after it does.
        val attributes = window!!.attributes
        window.decorView.setPadding(0, 0, 0, 0)//消除边距
        attributes.width = PhoneUtils.getScreenWidth(App.getContext())//设置window的宽铺满整个屏幕
        // Only top-anchored dialogs also fill the screen height; for CENTER and BOTTOM the height
        // stays as the layout and theme give it.
        if (gravity == Gravity.TOP) {
            attributes.height = PhoneUtils.getScreenHeight(App.getContext())
        }
        window.attributes = attributes//设置好所有的window属性，铺满整个屏幕
        // Callers pass 0 to mean no animation, so only positive style ids are applied.
        if (animation > 0) {
            window.setWindowAnimations(animation)
        }
        return rootView
    }

    private fun checkCode(code: String, observer: ResponseObserver<Any>) {
        if (TextUtils.isEmpty(code)) {
            AppUtils.showToast(App.getContext(), "")
            return
        }
        ApiClient.getApi().checkCode(code).compose(RxTransformers.forIoMain()).subscribe(observer)
    }

    /**
     * The dialog is built before the activity state is checked, so a finishing activity gets a
     * constructed but never shown dialog.
     */
    fun showDialogLogin(activity: Activity) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_open_login, activity, dialog, R.style.AnimTop, Gravity.TOP)
        hideSystemUI(rootView)
        rootView.setOnClickListener { dialog.dismiss() }
        rootView.findViewById<ImageView>(R.id.id_dialog_login_close).setOnClickListener { dialog.dismiss() }
        // When ensureLoggedIn returns false the dialog stays open; WeChat is launched and the
        // dialog closed only after that check passes.
        rootView.findViewById<ImageView>(R.id.id_dialog_login_img).setOnClickListener {
            if (!AppUtils.ensureLoggedIn(true)) {
                return@setOnClickListener
            }
            AdJumpHelper.launchWeChat(activity)
            dialog.dismiss()
        }
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        dialog.show()
    }

    /**
     * Works like showDialogLogin but with the new-user layout and a coins label.
     */
    fun showDialogNewUser(activity: Activity) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_new_user_withdraw, activity, dialog, R.style.AnimTop, Gravity.TOP)
        hideSystemUI(rootView)
        rootView.setOnClickListener { dialog.dismiss() }
        val coins = CommonConfig.AppConfig.coins
        // With coins = 50 the label reads "50金币".
        rootView.findViewById<TextView>(R.id.id_dialog_coins_text).text = "${coins}金币"
        rootView.findViewById<ImageView>(R.id.id_dialog_new_user_withdraw_close).setOnClickListener { dialog.dismiss() }
        rootView.findViewById<ImageView>(R.id.id_dialog_new_user_withdraw_btn).setOnClickListener {
            if (!AppUtils.ensureLoggedIn(true)) {
                return@setOnClickListener
            }
            AdJumpHelper.launchWeChat(activity)
            dialog.dismiss()
        }
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        dialog.show()
    }

    /**
     * The flags are applied to the dialog's content view, not the activity's window; with
     * IMMERSIVE_STICKY a swipe shows the bars only for a moment before they hide again.
     */
    fun hideSystemUI(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or  // 隐藏导航栏
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    fun showDialogAdShare(activity: Activity, title: String?, icon: String?, url: String?, sid: String, slot_id: String?, desc: String) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_ad_share, activity, dialog, R.style.AnimBottom, Gravity.BOTTOM)
        val newsEntity = NewsEntity()
        newsEntity.type = 3
        newsEntity.slot_id = slot_id
        newsEntity.sid = sid.toInt()

        val wxCicle = rootView.findViewById<LinearLayout>(R.id.id_dialog_news_share_wx_circle)
        val wx = rootView.findViewById<LinearLayout>(R.id.id_dialog_news_share_wx)
        wx.setOnClickListener {
            dialog.dismiss()
        }
        wxCicle.setOnClickListener {
            dialog.dismiss()
        }
        rootView.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * A centered dialog with no window animation, because 0 is passed.
     */
    fun showDialogExit(activity: Activity, result: ExitData) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_exit, activity, dialog, 0, Gravity.CENTER)
        // Confirm finishes the activity without dismissing the dialog first; cancel only closes
        // the dialog.
        rootView.findViewById<TextView>(R.id.id_dialog_exit_confirm).setOnClickListener {
            activity.finish()
        }
        rootView.findViewById<TextView>(R.id.id_dialog_exit_cancel).setOnClickListener {
            dialog.dismiss()
        }
        // Null content or title falls back to an empty string, so Html.fromHtml always receives a
        // non-null value.
        rootView.findViewById<TextView>(R.id.id_dialog_exit_content).text = Html.fromHtml(result.content ?: "")
        rootView.findViewById<TextView>(R.id.id_dialog_exit_title).text = Html.fromHtml(result.title ?: "")

        dialog.show()
    }

    fun showDialogInviteSuc(activity: Activity) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_invite_code_suc, activity, dialog, 0, Gravity.CENTER)
        val textView = rootView.findViewById<TextView>(R.id.id_dialog_invite_code_suc_text)
        // The reward amount is fixed in the markup, and only the app name comes from resources.
        textView.text = Html.fromHtml("<font color=\"#f7403b\">500金币</font>，已发放到您的+" + App.getContext().getString(R.string.app_name) + "账户")

        rootView.findViewById<ImageView>(R.id.id_dialog_invite_code_suc_ok).setOnClickListener {
            AdJumpHelper.launchWeChat(activity)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Every way of closing this dialog also finishes the activity: tapping the image, tapping the
     * backdrop, or cancelling it.
     */
    fun showDialogActivity(activity: Activity, url: String, listener: View.OnClickListener) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_activity, activity, dialog, 0, Gravity.CENTER)
        val img = rootView.findViewById<ImageView>(R.id.id_dialog_activity_img)
        val params = img.layoutParams
        //Target自动适配
        Glide.with(App.getContext())
                .asBitmap()
                .load(url)

                .into(ActivityImageTarget(params, img))
        // The caller's listener runs first, then the activity is finished, and the dialog is
        // dismissed last.
        img.setOnClickListener {
            listener.onClick(it)
            activity.finish()
            dialog.dismiss()
        }
        rootView.setOnClickListener {
            activity.finish()
            dialog.dismiss()
        }
        dialog.setOnCancelListener { activity.finish() } //返回键或点窗口外关闭时同样结束
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        dialog.show()
    }

    // 图片加载完成后应用布局参数并显示
    private class ActivityImageTarget(private val params: ViewGroup.LayoutParams, private val img: ImageView) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Setting the layout params again makes the view request a fresh layout before the
            // bitmap is shown.
            img.layoutParams = params
            img.setImageBitmap(resource)
        }
    }

    /**
     * Any tap on the root view closes it; a null cash or coins value is shown as the text "null"
     * because toString and the string template are used directly.
     */
    fun showDialogChangeCoinsSuc(activity: Activity, cash: Float?, coins: Int?) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_change_coins_suc, activity, dialog, 0, Gravity.CENTER)

        rootView.setOnClickListener { dialog.dismiss() }
        rootView.findViewById<TextView>(R.id.id_dialog_change_coins_suc_cash).text = cash.toString()
        rootView.findViewById<TextView>(R.id.id_dialog_change_coins_text).text = "${coins}金币成功兑换"
        dialog.show()
    }

    /**
     * Same body as the Activity overload; a FragmentActivity argument resolves here because this
     * overload is the more specific type.
     */
    fun showDialogChangeCoinsSuc(activity: FragmentActivity, cash: Float?, coins: Int?) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_change_coins_suc, activity, dialog, 0, Gravity.CENTER)

        rootView.setOnClickListener { dialog.dismiss() }
        rootView.findViewById<TextView>(R.id.id_dialog_change_coins_suc_cash).text = cash.toString()
        rootView.findViewById<TextView>(R.id.id_dialog_change_coins_text).text = "${coins}金币成功兑换"
        dialog.show()
    }

    /**
     * Unlike most methods here, the activity state is checked before anything is built, so nothing
     * is created for a dying activity.
     */
    fun showDialogUpdateVersion(activity: Activity, title: String, desc: String, isCancel: Boolean, isShowLoginDialog: Boolean, listener: Constant.Listener) {
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        val dialog = Dialog(activity, R.style.UpdateVersionCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_update_viersion, activity, dialog, 0, Gravity.CENTER)
        // Only the cancelable case allows closing by touching outside and adds the dismiss
        // listener, and it calls onResult only when isShowLoginDialog is true.
        if (isCancel) {
            dialog.setCanceledOnTouchOutside(true)
            dialog.setOnDismissListener {
                if (isShowLoginDialog) {
                    listener.onResult()
                }
            }
        } else {
            // Only outside touches are blocked; setCancelable is not called, so the back key still
            // cancels the dialog.
            dialog.setCanceledOnTouchOutside(false)
        }
        rootView.findViewById<TextView>(R.id.id_dialog_update_version_title).text = title
        rootView.findViewById<TextView>(R.id.id_dialog_update_version_desc).text = desc
        // The button calls onResult but does not dismiss the dialog; the listener decides what
        // happens next.
        rootView.findViewById<TextView>(R.id.id_dialog_update_version_btn).setOnClickListener {
            listener.onResult()
        }
        dialog.show()
    }

    /**
     * A bottom sheet with a slide animation; the title row shows only when dialogTitle is
     * non-empty and isShowTitle is non-zero, for example isShowTitle = 0 hides even a non-empty
     * title.
     */
    fun showDialogNewsShare(activity: Activity, dialogTitle: String, url: String, title: String, icon: String, isShowTitle: Int) {
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_news_share, activity, dialog, R.style.AnimBottom, Gravity.BOTTOM)
        if (!TextUtils.isEmpty(dialogTitle) && isShowTitle != 0) {
            rootView.findViewById<TextView>(R.id.id_dialog_news_share_title).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.id_dialog_news_share_title).text = dialogTitle
        } else {
            rootView.findViewById<TextView>(R.id.id_dialog_news_share_title).visibility = View.GONE
        }
        // All six share rows pass their own view id to onNewsShareClick, then dismiss the sheet,
        // even when the login check inside stops the share.
        rootView.findViewById<LinearLayout>(R.id.id_dialog_news_share_wechat_layout).setOnClickListener { view -> onNewsShareClick(view.id, activity, url, title, icon); dialog.dismiss() }
        rootView.findViewById<LinearLayout>(R.id.id_dialog_news_share_wechat_crile_layout).setOnClickListener { view -> onNewsShareClick(view.id, activity, url, title, icon); dialog.dismiss() }
        rootView.findViewById<LinearLayout>(R.id.id_dialog_news_share_qq_layout).setOnClickListener { view -> onNewsShareClick(view.id, activity, url, title, icon); dialog.dismiss() }
        rootView.findViewById<LinearLayout>(R.id.id_dialog_news_share_qzone_layout).setOnClickListener { view -> onNewsShareClick(view.id, activity, url, title, icon); dialog.dismiss() }
        rootView.findViewById<LinearLayout>(R.id.id_dialog_news_share_sms_layout).setOnClickListener { view -> onNewsShareClick(view.id, activity, url, title, icon); dialog.dismiss() }
        rootView.findViewById<LinearLayout>(R.id.id_dialog_news_share_link_layout).setOnClickListener { view -> onNewsShareClick(view.id, activity, url, title, icon); dialog.dismiss() }
        rootView.findViewById<TextView>(R.id.id_dialog_news_share_cancel).setOnClickListener { dialog.dismiss() }
        rootView.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Login is checked first; if it fails, nothing is copied, sent or shared. Copy-link and SMS
     * return early without choosing a platform. Any other id not matched below leaves platform
     * null and still reaches share.
     */
    private fun onNewsShareClick(@IdRes vId: Int, activity: Activity, url: String, title: String, icon: String) {
        if (!AppUtils.ensureLoggedIn(true)) {
            return
        }
        var platform: SHARE_MEDIA? = null
        if (vId == R.id.id_dialog_news_share_link_layout) {
            val cmb = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text = url
            AppUtils.showToast(activity, "复制成功")
            MobclickAgent.onEvent(App.getContext(), EventKeys.newsShareCopyLink)
            return
        }
        if (vId == R.id.id_dialog_news_share_sms_layout) {
            AppUtils.sendSms(title + url)
            MobclickAgent.onEvent(App.getContext(), EventKeys.newsShareSms)
            return
        }

        if (vId == R.id.id_dialog_news_share_wechat_layout) {
            platform = SHARE_MEDIA.WEIXIN
            MobclickAgent.onEvent(App.getContext(), EventKeys.shareWxFriends)
        } else if (vId == R.id.id_dialog_news_share_wechat_crile_layout) {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE
            MobclickAgent.onEvent(App.getContext(), EventKeys.shareWxCircle)
        } else if (vId == R.id.id_dialog_news_share_qq_layout) {
            platform = SHARE_MEDIA.QQ
            MobclickAgent.onEvent(App.getContext(), EventKeys.shareQq)
        } else if (vId == R.id.id_dialog_news_share_qzone_layout) {
            platform = SHARE_MEDIA.QZONE
            MobclickAgent.onEvent(App.getContext(), EventKeys.shareQzone)
        }
        // A cached mini-program image URL takes precedence over the item's icon; the icon is used
        // only when the cache returns an empty value.
        val imgUrl: String
        if (!TextUtils.isEmpty(UserCache.getShareMiniProgramImageUrl())) {
            imgUrl = UserCache.getShareMiniProgramImageUrl()
        } else {
            imgUrl = icon
        }
        // The shared description is the stored share text followed directly by the article title.
        ShareHelper.share(activity, ShareHelper.MODE_PRIMARY_IMAGE, platform, url, UserSettingsStore.getInfoShareDesc() + title, "", imgUrl)
    }


    /**
     * Also stores the dialog in coinsDialog, so a later call replaces the reference to an earlier
     * dialog that may still be open.
     */
    fun showCoinsDialog(context: Activity, rewardCoins: Int): Dialog? {
        coinsDialog = Dialog(context, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_local_coins, context, coinsDialog!!, 0, Gravity.CENTER)
        val coins = rootView.findViewById<TextView?>(R.id.id_dialog_coins_num)
        // A dim amount of 0 removes the darkening behind the dialog, so only the coin count
        // appears over the screen.
        coinsDialog?.window?.setDimAmount(0.0f)
        coins?.text = rewardCoins.toString()
        // The dismissal is posted on the coins view 2000 ms later; if the layout has no such view,
        // coins is null and nothing is scheduled, so the dialog stays until dismissCoinsDialog is
        // called.
        coins?.postDelayed(object : Runnable {
            override fun run() {
                // Dismisses through the shared field, so if another coins dialog was shown within
                // those 2000 ms, the newer one is closed.
                if (!context.isDestroyed && !context.isFinishing) {
                    dismissCoinsDialog()
                }
            }
        }, 2000)
        // Exceptions from show are swallowed, and the dialog is returned whether or not it was
        // shown.
        try {
            if (context.isDestroyed || context.isFinishing) {
                return coinsDialog
            }
            coinsDialog?.show()
        } catch (e: Exception) {
        }
        return coinsDialog
    }

    /**
     * Safe to call when no coins dialog exists or it is already hidden; the checks make the call a
     * no-op in those cases.
     */
    fun dismissCoinsDialog() {
        if (coinsDialog != null && coinsDialog?.isShowing!!) {
            coinsDialog?.dismiss()
        }
    }

    /**
     * The activity is checked before the dialog is built, so nothing is created for a finishing
     * activity.
     */
    fun showDialogSavePic(activity: Activity, listener: View.OnClickListener) {
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        val dialog = Dialog(activity, R.style.CenterCompatDialogTheme)
        val rootView = showBottomDialog(R.layout.dialog_save_pic, activity, dialog, 0, Gravity.CENTER)
        // The caller's listener receives the button view and runs before the dialog closes.
        rootView.findViewById<TextView>(R.id.id_dialog_save_pic_btn).setOnClickListener { v ->
            listener.onClick(v)
            dialog.dismiss()
        }
        // Cancelling still shows the "保存失败，请重试" toast before closing.
        rootView.findViewById<TextView>(R.id.id_dialog_save_pic_cancel).setOnClickListener {
            AppUtils.showToast(activity, "保存失败，请重试")
            dialog.dismiss()
        }
        dialog.show()
    }
}
