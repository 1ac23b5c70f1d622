/*
 * Builds the user-center screen: a profile header or a not-logged-in block, followed by stacked
 * sections (navigation strip, expandable app grid, ad, banner, activity card, settings, help,
 * logged-out items). Each section is shown or hidden by giving its container a wrap-content or
 * zero height and a 5dp or zero top margin, not by changing visibility. updateLoginState drives
 * each refresh: it swaps the header, asks the presenter for user, extra and page data, then
 * collapses six sections. Those sections reopen only through the set*View callbacks of
 * UserCenterContract.View. Login changes posted on the RxBus topic "hide_main_login_btn" also go
 * through updateLoginState.
 */
package com.jalbetra.news.page.usercenter.fragment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.task.view.BannerView
import com.jalbetra.news.page.usercenter.activity.LocalLoginActivity
import com.jalbetra.news.page.usercenter.activity.SettingMoreActivity
import com.jalbetra.news.page.usercenter.activity.SettingUserDataActivity
import com.jalbetra.news.page.usercenter.activity.WithdrawCashActivity
import com.jalbetra.news.page.usercenter.adapter.ApliAdapter
import com.jalbetra.news.page.usercenter.adapter.NavigationAdapter
import com.jalbetra.news.page.usercenter.adapter.SettingAdapter
import com.jalbetra.news.page.usercenter.contract.UserCenterContract
import com.jalbetra.news.page.usercenter.presenter.UserCenterPresenter
import com.jalbetra.news.page.widget.HorizontalDividerItemDecoration
import com.jalbetra.news.util.WxLoginUtils
import com.renlabex.cms.App
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.router.AdIntentFactory
import com.renlabex.cms.router.IntentBuilder
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.common.NetConfig
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.model.news.RedPacketEntity
import com.renlabex.cms.net.model.uc.UserInfo
import com.renlabex.cms.net.model.uc.WaveEntity
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.RxBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_local_usercenter.*

class LocalUserCenterFragment : BaseFragment(), View.OnClickListener, ItemClickListener<NewsEntity>, UserCenterContract.View {

    // Created in initViews and released in onDestroy; every request made by updateLoginState goes
    // through it.
    var presenter: UserCenterContract.Presenter? = null
    private var navigationAdapter: NavigationAdapter? = null
    private var apliAdapter: ApliAdapter? = null
    private var settingAdapter: SettingAdapter? = null
    private var helpAdapter: SettingAdapter? = null
    private var unLoginAdapter: SettingAdapter? = null
    // Flipped at the end of each toggleSpread call, so it always holds the opposite of the value
    // last passed to apliAdapter.setSpread, which is the state the next tap will apply.
    private var isSpread = false
    // Kept in a field so that onDestroy can unsubscribe the same instance; onDestroy dereferences
    // it with !!, so initListener must have run first.
    private var loginObservable: Observable<Boolean>? = null
    private var wxLoginUtils: WxLoginUtils? = null
    // Set in onPause and never cleared, so every onResume after the first pause re-runs
    // onFragmentVisible and re-reads the login state.
    private var isPaused = false

    override fun getLayoutId() = R.layout.fragment_local_usercenter

    override fun initViews(view: View?) {
        // The presenter and WxLoginUtils are built before the listeners and lists that call into
        // them.
        presenter = UserCenterPresenter(this, context)
        wxLoginUtils = WxLoginUtils(activity)
        initRecyclerViews()
        initListener()
    }


    private fun initListener() {
        id_fragment_user_setting.setOnClickListener(this)
        id_fragment_user_photo.setOnClickListener(this)
        id_fragment_other_login.setOnClickListener(this)
        id_fragment_user_today_layout.setOnClickListener(this)
        id_fragment_user_gold_layout.setOnClickListener(this)
        id_fragment_user_invite_code_coby.setOnClickListener(this)
        id_fragment_user_activity_right_layout.setOnClickListener(this)
        //wechat
        id_fragment_usercenter_wechat_login_layout.setOnClickListener { wxLoginUtils?.login() }
        // updateLoginState touches views, so events are moved to the main thread; the empty error
        // handler swallows any stream error.
        loginObservable = RxBus.getInstance().subscribe("hide_main_login_btn", Boolean::class.java)
        loginObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ isLogin -> this.updateLoginState(isLogin) }, { })
    }


    // Wires up five lists, each built with this fragment as its constructor argument, plus the
    // spread toggle and the message button.
    private fun initRecyclerViews() {
        /** 导航栏的RecyclerView  */
        id_fragment_user_navigation_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        navigationAdapter = NavigationAdapter(this)
        id_fragment_user_navigation_list.adapter = navigationAdapter
        id_fragment_user_navigation_list.isNestedScrollingEnabled = true

        /** 要展开的RecyclerView  */
        apliAdapter = ApliAdapter(this)
        // The grid has four columns, so the eight-item limit in setApliView equals two full rows.
        id_fragment_user_apli_content.layoutManager = GridLayoutManager(context, 4)
        id_fragment_user_apli_content.adapter = apliAdapter
        apliAdapter?.setSpread(isSpread) //默认不展开

        // Runs once at startup with isSpread false: it shows the open icon, keeps the grid
        // collapsed through setSpread(false), then flips isSpread to true.
        toggleSpread()
        id_fragment_user_apli_right_layout.setOnClickListener { toggleSpread() }

        id_fragment_user_notify.setOnClickListener {
            // 设置消息红点去除
            setFilletVisible(false)
            val intent = IntentBuilder.create(AdIntentFactory::class.java).openMessages()
            // Starting an activity from the application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.getContext().startActivity(intent)
        }

        /** 设置   */
        settingAdapter = SettingAdapter(this)
        id_fragment_user_setting_content.layoutManager = LinearLayoutManager(context)
        id_fragment_user_setting_content.adapter = settingAdapter
        // Nested scrolling is off for the settings, help and logged-out lists, while the
        // horizontal navigation strip keeps it on.
        id_fragment_user_setting_content.isNestedScrollingEnabled = false
        //分割线
        id_fragment_user_setting_content.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.dp_24).colorResId(R.color.color_f0f0f0).build())

        /** 帮助与反馈里面的内容  */
        helpAdapter = SettingAdapter(this)
        id_fragment_user_help_content.layoutManager = LinearLayoutManager(context)
        id_fragment_user_help_content.adapter = helpAdapter
        id_fragment_user_help_content.isNestedScrollingEnabled = false
        //分割线
        id_fragment_user_help_content.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.dp_24).colorResId(R.color.color_f0f0f0).build())

        /** 未登录时的可点击条目  */
        unLoginAdapter = SettingAdapter(this)
        id_fragment_user_unlogin_content.layoutManager = LinearLayoutManager(context)
        id_fragment_user_unlogin_content.adapter = unLoginAdapter
        id_fragment_user_unlogin_content.isNestedScrollingEnabled = false
        //分割线
        id_fragment_user_unlogin_content.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.dp_24).colorResId(R.color.color_f0f0f0).build())
    }

    // Toggles the red dot on the message button; GONE also removes its space from the layout.
    override fun setFilletVisible(visible: Boolean) {
        id_fragment_user_fillet.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun initData() {
        super.initData()
        // The argument is false here and in onFragmentVisible, while the click handlers pass true
        // and bail out when the result is false.
        updateLoginState(AppUtils.ensureLoggedIn(false))
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // The guard ensures the synthetic view references are touched only once the view exists
        // and the fragment is visible to the user.
        if (viewCreated && userVisible) {
            updateLoginState(AppUtils.ensureLoggedIn(false))
        }
    }

    fun updateLoginState(isLogin: Boolean) {
        id_fragment_not_logged_layout.visibility = if (isLogin) View.GONE else View.VISIBLE
        id_fragment_user_photo_layout.visibility = if (isLogin) View.VISIBLE else View.GONE
        // Three requests go out before the sections are collapsed. The banner and logged-out
        // sections are not reset here, so they keep their last state.
        presenter?.requestUserData()
        presenter?.requestExtraData()
        presenter?.requestPageData()
        //默认先把这些view隐藏
        setNavigationViewGone()
        setApliViewGone()
        setSettingViewGone()
        setAdViewGone()
        setActivityViewGone()
        setHelpViewGone()
    }

    override fun onResume() {
        super.onResume()
        if (isPaused)
            onFragmentVisible()
    }

    override fun handleInvisible() {
        super.handleInvisible()
        // The same "save_step_count" event with 0 is posted both when the fragment turns invisible
        // and when it pauses.
        RxBus.getInstance().post("save_step_count", 0)
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        RxBus.getInstance().post("save_step_count", 0)
    }

    // These contract callbacks have no effect on this screen.
    override fun onRefreshEnd() {
    }

    override fun onEmpty(code: Int) {
    }

    override fun onWaveLoaded(waveEntity: WaveEntity) {
    }

    override fun onRedPacketLoaded(redPacketEntity: RedPacketEntity) {}

    /**
     * 设置用户的信息
     */
    override fun updateUserView(user: UserInfo) {
        // Memory and disk caching are skipped, so a new avatar served at the same URL is fetched
        // again; CircleCrop renders it as a circle.
        Glide.with(this).load(if (TextUtils.isEmpty(user.headimgurl)) "" else user.headimgurl)
                .apply(RequestOptions.skipMemoryCacheOf(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).transform(CircleCrop())).into(id_fragment_user_photo)
        if (TextUtils.isEmpty(user.nickname)) {
            id_fragment_user_name.text = ""
        } else {
            id_fragment_user_name.text = user.nickname
        }
        // The code is wrapped in bold dark-grey HTML, and Html.fromHtml turns it into styled text
        // next to the plain label.
        val textStr = "我的邀请码：<strong><font color=\"#333333\">" + user.invite_code + "</font></strong>"
        id_fragment_user_invite_code_text.text = Html.fromHtml(textStr)
        // Both coin counts are shown as their raw toString values, with no formatting.
        id_fragment_user_gold_num.text = user.availableCoins.toString()
        id_fragment_user_today_num.text = user.todayCoins.toString()
    }

    /**
     * 将广告视图显示到UI上
     */
    override fun setAdView(result: List<NewsEntity>) {
        // Showing means an 82dp height with a 5dp margin; removeAllViews runs before the new
        // BannerView is added, so repeated calls replace the banner instead of stacking it.
        val adLayoutParams = id_fragment_user_ad_layout.layoutParams as RelativeLayout.LayoutParams
        adLayoutParams.height = AppUtils.dp2px(82)
        adLayoutParams.topMargin = AppUtils.dp2px(5)
        id_fragment_user_ad_layout.layoutParams = adLayoutParams
        id_fragment_user_ad_layout.removeAllViews()
        val view = BannerView(context, "UserCenterAdView")
        view.setAdData(result)
        id_fragment_user_ad_layout.addView(view)
    }

    override fun setAdViewGone() {
        val adLayoutParams = id_fragment_user_ad_layout.layoutParams as RelativeLayout.LayoutParams
        adLayoutParams.height = 0
        adLayoutParams.topMargin = 0
        id_fragment_user_ad_layout.layoutParams = adLayoutParams
    }

    override fun setBannerView(list: List<NewsEntity>?) {
        // A null or empty list collapses the banner to zero height. Otherwise it becomes 60dp,
        // with a 5dp top margin only when logged in.
        if (list != null && list.size != 0) {
            val adLayoutParams = id_fragment_user_banner_layout.layoutParams as LinearLayout.LayoutParams
            adLayoutParams.height = AppUtils.dp2px(60)
            adLayoutParams.topMargin = if (AppUtils.ensureLoggedIn(false)) AppUtils.dp2px(5) else 0
            id_fragment_user_banner_layout.layoutParams = adLayoutParams
            id_fragment_user_banner_layout.removeAllViews()
            val view = BannerView(context, "UserBannerView")
            view.setBannerData(list, 60)
            id_fragment_user_banner_layout.addView(view)
        } else {
            val adLayoutParams = id_fragment_user_banner_layout.layoutParams as LinearLayout.LayoutParams
            adLayoutParams.height = 0
            adLayoutParams.topMargin = 0
            id_fragment_user_banner_layout.layoutParams = adLayoutParams
        }
    }

    override fun setNavigationView(result: List<NewsEntity>) {
        // The adapter is cleared first. For an empty result the layout params are written back
        // unchanged, so the strip keeps its prior height, which is zero after updateLoginState.
        val navigationParams = id_fragment_user_navigation_list.layoutParams as RelativeLayout.LayoutParams
        navigationAdapter?.clearSilently()
        //设置顶部的导航，要考虑到是否有几个
        if (result.isNotEmpty()) {
            navigationParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            navigationParams.topMargin = AppUtils.dp2px(5)
            navigationAdapter?.addData(result)
            navigationAdapter?.notifyDataSetChanged()
        }
        id_fragment_user_navigation_list.layoutParams = navigationParams
    }

    override fun setNavigationViewGone() {
        val navigationParams = id_fragment_user_navigation_list.layoutParams as RelativeLayout.LayoutParams
        navigationAdapter?.clearSilently()
        navigationParams.topMargin = 0
        navigationParams.height = 0
        id_fragment_user_navigation_list.layoutParams = navigationParams
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
        // The topic string must match the one used in initListener for this observable to be
        // removed.
        RxBus.getInstance().unsubscribe("hide_main_login_btn", loginObservable!!)
    }

    // Receives taps from the lists built in initRecyclerViews. Nothing happens unless the login
    // check passes and the entity is non-null; AdJumpHelper then picks the destination from the
    // entity.
    override fun onItemClick(view: View?, position: Int, entity: NewsEntity?) {
        if (!AppUtils.ensureLoggedIn(true)) return
        if (null != entity) {
            AdJumpHelper.handleAdJump(entity, context)
        }
    }

    override fun onClick(view: View?) {
        // Every click target here, including the login button, is behind this check; when it
        // fails, the tap does nothing further.
        if (!AppUtils.ensureLoggedIn(true)) return
        when (view?.id) {
            R.id.id_fragment_user_today_layout -> AdJumpHelper.openUrlWithToken("", NetConfig.ExtraUrls.todayCoinsUrl)
            // Both branches of CommonConfig.isLocalLogin open LocalLoginActivity.
            R.id.id_fragment_other_login -> if (CommonConfig.isLocalLogin) {
                openActivity(LocalLoginActivity::class.java)
            } else {
                openActivity(LocalLoginActivity::class.java)
            }
            R.id.id_fragment_user_setting -> openActivity(SettingMoreActivity::class.java)
            R.id.id_fragment_user_photo -> openActivity(SettingUserDataActivity::class.java)
            R.id.id_fragment_user_invite_code_coby -> copyInviteCode()
            R.id.id_fragment_user_gold_layout -> openActivity(WithdrawCashActivity::class.java)
            R.id.id_fragment_user_activity_right_layout -> AdJumpHelper.openUrlWithToken("", NetConfig.ExtraUrls.activityMoreUrl)
            else -> {
            }
        }
    }

    override fun setApliView(list: List<NewsEntity>) {
        val apliParams = id_fragment_user_apli_layout.layoutParams as RelativeLayout.LayoutParams
        apliParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        apliParams.topMargin = AppUtils.dp2px(5)
        id_fragment_user_apli_layout.layoutParams = apliParams
        //如果个数大于8个，则显示展开和收起的按钮
        if (list.size > 8) {
            id_fragment_user_apli_right_layout.visibility = View.VISIBLE
        } else {
            id_fragment_user_apli_right_layout.visibility = View.GONE
        }
        // Clear-then-add replaces the whole list, and a single notifyDataSetChanged redraws it.
        apliAdapter?.clearSilently()
        apliAdapter?.addData(list)
        apliAdapter?.notifyDataSetChanged()
    }

    override fun setApliViewGone() {
        apliAdapter?.clearSilently()
        val apliParams = id_fragment_user_apli_layout.layoutParams as RelativeLayout.LayoutParams
        apliAdapter?.clearSilently()
        apliParams.height = 0
        apliParams.topMargin = 0
        id_fragment_user_apli_layout.layoutParams = apliParams
    }

    override fun setActivityView(entity: NewsEntity) {
        val activityParams = id_fragment_user_activity_layout.layoutParams as RelativeLayout.LayoutParams
        activityParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        activityParams.topMargin = AppUtils.dp2px(5)
        id_fragment_user_activity_layout.layoutParams = activityParams
        //赋值
        val images = entity.images
        if (images != null && images.size > 0) {
            Glide.with(this).load(images[0]).into(id_fragment_user_activity_icon)
        } else {
            Glide.with(this).load(R.color.color_eeeeee).into(id_fragment_user_activity_icon)
        }
        id_fragment_user_activity_desc.text = entity.desc
        id_fragment_user_activity_title.text = entity.title
        // The listener is replaced on every call, so it always jumps with the latest entity, and
        // only after the login check passes.
        id_fragment_user_activity_btn.setOnClickListener {
            if (AppUtils.ensureLoggedIn(true)) {
                AdJumpHelper.handleAdJump(entity, context)
            }
        }
    }

    override fun setActivityViewGone() {
        val activityParams = id_fragment_user_activity_layout.layoutParams as RelativeLayout.LayoutParams
        activityParams.height = 0
        activityParams.topMargin = 0
        id_fragment_user_activity_layout.layoutParams = activityParams
    }

    // Like the help and logged-out sections, the settings section is opened with a 5dp margin and
    // its adapter contents are replaced.
    override fun setSettingView(list: List<NewsEntity>) {
        val settingParams = id_fragment_user_setting_layout.layoutParams as RelativeLayout.LayoutParams
        settingParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        settingParams.topMargin = AppUtils.dp2px(5)
        id_fragment_user_setting_layout.layoutParams = settingParams

        settingAdapter?.clearSilently()
        settingAdapter?.addData(list)
        settingAdapter?.notifyDataSetChanged()
    }

    override fun setSettingViewGone() {
        settingAdapter?.clearSilently()
        val settingParams = id_fragment_user_setting_layout.layoutParams as RelativeLayout.LayoutParams
        settingParams.height = 0
        settingParams.topMargin = 0
        id_fragment_user_setting_layout.layoutParams = settingParams
    }

    override fun setHelpView(list: List<NewsEntity>) {
        val helpParams = id_fragment_user_help_layout.layoutParams as RelativeLayout.LayoutParams
        helpParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        helpParams.topMargin = AppUtils.dp2px(5)
        id_fragment_user_help_layout.layoutParams = helpParams

        helpAdapter?.clearSilently()
        helpAdapter?.addData(list)
        helpAdapter?.notifyDataSetChanged()
    }

    override fun setHelpViewGone() {
        helpAdapter?.clearSilently()
        val helpParams = id_fragment_user_help_layout.layoutParams as RelativeLayout.LayoutParams
        helpParams.height = 0
        helpParams.topMargin = 0
        id_fragment_user_help_layout.layoutParams = helpParams
    }


    /**
     * 复制邀请码到剪切板
     */
    private fun copyInviteCode() {
        // The code is read from UserSettingsStore, not from the UserInfo last shown in
        // updateUserView. The method returns silently when no user is stored or the code is empty.
        val info = UserSettingsStore.getUserInfo() ?: return
        if (!TextUtils.isEmpty(info.invite_code)) {
            // context!! assumes the fragment is still attached when the button is tapped.
            val clipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = info.invite_code
            AppUtils.showToast(context, "")
        }
    }

    private fun toggleSpread() {
        // With isSpread false the open icon is shown; with true the close icon is shown. The
        // adapter receives the current value before the flag flips.
        if (!isSpread) {   //展开
            id_fragment_user_apli_right_text.text = ""
            id_fragment_user_apli_right_icon.setBackgroundResource(R.drawable.icon_usercenter_apli_open)
        } else {
            id_fragment_user_apli_right_text.text = ""
            id_fragment_user_apli_right_icon.setBackgroundResource(R.drawable.icon_usercenter_apli_close)
        }
        apliAdapter?.setSpread(isSpread)
        apliAdapter?.notifyDataSetChanged()
        isSpread = !isSpread
    }


    // Shown with wrap-content height and a 5dp margin; setUnLoginViewGone is its only collapse
    // path, since updateLoginState does not call it.
    override fun setUnLoginView(list: List<NewsEntity>) {
        val unLoginParams = id_fragment_user_unlogin_layout.layoutParams as RelativeLayout.LayoutParams
        unLoginParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        unLoginParams.topMargin = AppUtils.dp2px(5)
        id_fragment_user_unlogin_layout.layoutParams = unLoginParams

        unLoginAdapter?.clearSilently()
        unLoginAdapter?.addData(list)
        unLoginAdapter?.notifyDataSetChanged()
    }

    override fun setUnLoginViewGone() {
        unLoginAdapter?.clearSilently()
        val unLoginParams = id_fragment_user_unlogin_layout.layoutParams as RelativeLayout.LayoutParams
        unLoginParams.height = 0
        unLoginParams.topMargin = 0
        id_fragment_user_unlogin_layout.layoutParams = unLoginParams
    }
}
