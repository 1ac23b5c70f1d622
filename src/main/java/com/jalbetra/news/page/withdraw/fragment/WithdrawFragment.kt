/*
 * Runs the cash withdrawal screen. The user picks a withdrawal type and an amount, fills in the
 * account fields, and submits through WithdrawCashPresenter, which reports back through the
 * WithdrawCashContract.View callbacks below. Loading runs as a chain: loadData starts the
 * requests, setWithdrawType picks a type and asks for its amounts, and setWithDrawNumView fills
 * the amount grid before updateDesc sets the description, progress and button. mSelectedType is
 * state shared by updateUserInfoView, loadNumList, setWithDrawNumView and withdraw, so it must be
 * set before they run. An ad slot is filled along one of three paths chosen by the ad's sid.
 */
package com.jalbetra.news.page.withdraw.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.task.view.BannerView
import com.jalbetra.news.page.usercenter.activity.WithdrawResultActivity
import com.jalbetra.news.page.usercenter.adapter.WithDrawProgressAdapter
import com.jalbetra.news.page.usercenter.adapter.WithdrawNumAdapter
import com.jalbetra.news.page.usercenter.adapter.WithdrawTypeAdapter
import com.jalbetra.news.page.usercenter.contract.WithdrawCashContract
import com.jalbetra.news.page.usercenter.presenter.WithdrawCashPresenter
import com.qq.e.ads.nativ.NativeExpressADView
import com.renlabex.cms.App
import com.renlabex.cms.callback.OnGdtAdListener
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.model.uc.ChangeCashEntity
import com.renlabex.cms.net.model.uc.CoinEntity
import com.renlabex.cms.net.model.uc.WithdrawEntity
import com.renlabex.cms.net.model.uc.WithdrawNumEntity
import com.renlabex.cms.router.AdIntentFactory
import com.renlabex.cms.router.IntentBuilder
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AdLoader
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.PhoneUtils
import com.renlabex.cms.widget.CenterDialog

/**
 * 提现 的fragment
 */
class WithdrawFragment : BaseFragment(), ItemClickListener<Any>, WithdrawCashContract.View, OnGdtAdListener {
    /**
     * Created in initViews with this fragment as its view. Every use goes through ?., so calls
     * made before initViews are skipped silently.
     */
    private var mPresenter: WithdrawCashContract.Presenter? = null
    /**
     * Backs the two-column type grid. updateUserInfoView reads the item at this adapter's position
     * to decide the subscription row.
     */
    private var mTypeAdapter: WithdrawTypeAdapter? = null
    /**
     * Its position marks the chosen amount. updateDesc and withdraw both read the item at that
     * position, falling back to index 0 when the adapter is null.
     */
    private var mNumAdapter: WithdrawNumAdapter? = null
    /**
     * Created lazily by the first updateDesc that finds an amount item, then reused and cleared on
     * each later call.
     */
    private var mProgressAdapter: WithDrawProgressAdapter? = null
    /**
     * Id of the chosen withdrawal type, taken from WithdrawEntity.id and 0 until setWithdrawType
     * runs. Values 1 to 4 pick the input layout and the checks in withdraw. Any other value leaves
     * the inputs unchanged and uses the empty hint.
     */
    private var mSelectedType = 0
    /**
     * Ad entry set by setWithdrawAds. onSuc and reportAdExposure pass it to AdExposureReporter.
     */
    private var data: NewsEntity? = null
    /**
     * Express ad view taken from onSuc and destroyed in onDestroy.
     */
    var mAdView: NativeExpressADView? = null

    /**
     * Holds the last coin text shown. setCoinsAndCash compares new text with it so an unchanged
     * count does not rewrite the label.
     */
    var availableCoins: String = ""

    override fun layoutID(): Int
        = R.layout.activity_withdraw_cash

    override fun initViews(view: View?) {
        // The presenter has to exist before initView wires the button that calls withdraw, and
        // before any loadData.
        mPresenter = WithdrawCashPresenter(this)
        initView()

    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // viewCreated and userVisible come from BaseFragment. Both must be true, so data is
        // requested only when views exist to fill and the page is showing. Every return to
        // visibility reloads.
        if (viewCreated && userVisible) {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Routing onResume through the visibility check makes a return from the bind or result
        // screens refresh coins, types and status.
        onFragmentVisible()
    }

    fun loadData() {
        // Only starts the three requests. The screen changes later, when the presenter calls
        // setCoinsAndCash, setWithdrawType and the other View methods.
        mPresenter?.loadCoins()
        mPresenter?.loadWithdrawTypes("")
        mPresenter?.loadUserStatus()
    }

    private fun initView() {
        view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.setOnClickListener {
            // withdraw runs only when AppUtils.ensureLoggedIn(true) returns true.
            if (AppUtils.ensureLoggedIn(true)) {
                withdraw()
            }
        }
        mTypeAdapter = WithdrawTypeAdapter(this)
        // Types are laid out in two columns and amounts in three. Both adapters receive this
        // fragment, and their clicks arrive in onItemClick.
        view?.findViewById<RecyclerView>(R.id.id_activity_withdraw_cash_type_list)?.layoutManager = GridLayoutManager(activity, 2)
        view?.findViewById<RecyclerView>(R.id.id_activity_withdraw_cash_type_list)?.adapter = mTypeAdapter
        mNumAdapter = WithdrawNumAdapter(this)
        view?.findViewById<RecyclerView>(R.id.id_activity_withdraw_cash_num_list)?.layoutManager = GridLayoutManager(context, 3)
        view?.findViewById<RecyclerView>(R.id.id_activity_withdraw_cash_num_list)?.adapter = mNumAdapter
        view?.findViewById<EditText>(R.id.id_activity_withdraw_cash_user_name)?.setOnClickListener {
            // Integer.MAX_VALUE as the target scrolls the NestedScrollView to its bottom, because
            // the scroll view clamps the target to its range.
            view?.findViewById<NestedScrollView>(R.id.id_activity_withdraw_cash_scroll)?.smoothScrollTo(0, Integer.MAX_VALUE)
        }
        view?.findViewById<RelativeLayout>(R.id.id_activity_withdraw_cash_user_wechat_layout)?.setOnClickListener {
            // Request code 10086 is shared with showBindDialog. onActivityResult refreshes the
            // user rows for this code on RESULT_OK.
            startActivityForResult(IntentBuilder.create(AdIntentFactory::class.java).openWxBind(), 10086)
        }
        view?.findViewById<RelativeLayout>(R.id.id_activity_withdraw_cash_user_attention_layout)?.setOnClickListener {
            AdJumpHelper.launchWeChat(activity)
        }
        // Setting an empty listener makes these views clickable while a tap does nothing.
        view?.findViewById<TextView>(R.id.id_activity_withdraw_income)?.setOnClickListener { }
        view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_coins_right_text)?.setOnClickListener { }
        view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_coins_num_title)?.setOnClickListener { }
        view?.findViewById<TextView>(R.id.id_activity_withdraw_matters_need_attention)?.setOnClickListener { }
    }


    private fun updateUserInfoView() {
        // The whole refresh is skipped when no user info is stored.
        val userInfoEntity = UserSettingsStore.getUserInfo()
        if (userInfoEntity != null) {
            // The bind row is shown only while isBindWx is false.
            if (userInfoEntity.isBindWx) {
                view?.findViewById<RelativeLayout>(R.id.id_activity_withdraw_cash_user_wechat_layout)?.visibility = View.GONE
            } else {
                view?.findViewById<RelativeLayout>(R.id.id_activity_withdraw_cash_user_wechat_layout)?.visibility = View.VISIBLE
            }
            // Uses the type adapter's own position, or 0 when the adapter is null, to pick the
            // type item whose subDesc is shown.
            val item = mTypeAdapter?.getItem(mTypeAdapter?.position ?: 0) as WithdrawEntity?
            if (userInfoEntity.isSubscribe == 1) {
                // The subscription row appears only when isSubscribe is not 1 and the type item
                // exists with a non-empty subDesc. For example, isSubscribe 0 and subDesc "abc"
                // shows "abc". isSubscribe 1 hides the row whatever the item holds.
                view?.findViewById<RelativeLayout>(R.id.id_activity_withdraw_cash_user_attention_layout)?.visibility = View.GONE
            } else if (item == null) {
                view?.findViewById<RelativeLayout>(R.id.id_activity_withdraw_cash_user_attention_layout)?.visibility = View.GONE
            } else if (TextUtils.isEmpty(item.subDesc)) {
                view?.findViewById<RelativeLayout>(R.id.id_activity_withdraw_cash_user_attention_layout)?.visibility = View.GONE
            } else {
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_user_attention_text)?.text = item.subDesc
                view?.findViewById<RelativeLayout>(R.id.id_activity_withdraw_cash_user_attention_layout)?.visibility = View.VISIBLE
            }
            // Each type rewrites the name input. Type 1 shows the Alipay account row, the others
            // hide it; types 3 and 4 ask for a phone or QQ number in the name input.
            when (mSelectedType) {
                2 -> {
                    updateNameInput(View.GONE, "姓名:", "请输入真实姓名", InputType.TYPE_CLASS_TEXT)
                    // A null real_name gives an empty field rather than stale text. The button
                    // text is reset here because updateDesc may have replaced it with a reason.
                    view?.findViewById<EditText>(R.id.id_activity_withdraw_cash_user_name)?.setText(if (userInfoEntity.real_name != null) userInfoEntity.real_name else "")
                    view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.text = "提现"
                }
                1 -> {
                    updateNameInput(View.VISIBLE, "姓名:", "请输入真实姓名", InputType.TYPE_CLASS_TEXT)
                    view?.findViewById<EditText>(R.id.id_activity_withdraw_cash_user_name)?.setText(if (userInfoEntity.alipay_name != null) userInfoEntity.alipay_name else "")
                    view?.findViewById<EditText>(R.id.id_activity_withdraw_cash_user_alipay)?.setText(if (userInfoEntity.alipay_account != null) userInfoEntity.alipay_account else "")
                }
                3 -> {
                    updateNameInput(View.GONE, "手机号:", "请输入手机号码", InputType.TYPE_CLASS_PHONE)
                    // The field is cleared, so a name prefilled for type 1 or 2 does not carry
                    // over into the phone or QQ number input.
                    view?.findViewById<EditText>(R.id.id_activity_withdraw_cash_user_name)?.setText("")
                }
                4 -> {
                    updateNameInput(View.GONE, "QQ号:", "请输入QQ号码", InputType.TYPE_CLASS_NUMBER)
                    view?.findViewById<EditText>(R.id.id_activity_withdraw_cash_user_name)?.setText("")
                }
            }
        }
    }


    private fun updateDesc() {
        // The description and change rows are shown or collapsed through their heights, not their
        // visibility. Both read their current params, which are written back further down.
        val descLayoutParams = view?.findViewById<LinearLayout>(R.id.id_activity_withdraw_cash_user_bottom_desc_layout)?.layoutParams
        val buttonLayoutParams = view?.findViewById<LinearLayout>(R.id.id_activity_withdraw_cash_change_layout)?.layoutParams
        // The selected amount is the amount adapter's item at its position, or 0 when the adapter
        // is null. With no item, nothing on the screen changes.
        val item = mNumAdapter?.getItem(mNumAdapter?.position ?: 0) as WithdrawNumEntity?
        if (item != null) {
            if (!TextUtils.isEmpty(item.desc)) {
                descLayoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                buttonLayoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // desc is parsed as HTML, so its markup is rendered rather than shown as text.
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_user_bottom_desc)?.text = Html.fromHtml(item.desc)
            } else {
                descLayoutParams?.height = 0
                buttonLayoutParams?.height = 0
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_user_bottom_desc)?.text = ""
            }
            // Assigning layoutParams again makes the view lay out with the new heights. Changing
            // the height field on the params object alone does not.
            view?.findViewById<LinearLayout>(R.id.id_activity_withdraw_cash_change_layout)?.layoutParams = buttonLayoutParams
            view?.findViewById<LinearLayout>(R.id.id_activity_withdraw_cash_user_bottom_desc_layout)?.layoutParams = descLayoutParams
            if (mProgressAdapter == null) {
                mProgressAdapter = WithDrawProgressAdapter()
                view?.findViewById<RecyclerView>(R.id.id_activity_withdraw_cash_user_progress)?.adapter = mProgressAdapter
            }
            // Clearing before adding keeps at most the current amount's entry in the progress
            // grid.
            mProgressAdapter?.clearAll()
            // A null or non-positive totalProgress leaves the grid empty. The guard also keeps the
            // span count at 1 or more, since GridLayoutManager rejects a smaller one. For
            // totalProgress 5, the grid gets 5 columns and the one item.
            if ((item.totalProgress ?: 0) > 0) {
                view?.findViewById<RecyclerView>(R.id.id_activity_withdraw_cash_user_progress)?.layoutManager = GridLayoutManager(activity, item.totalProgress!!)
                mProgressAdapter?.addLast(item)
            }
            // Any non-zero canWd enables the button. A 0 disables it, greys it and shows
            // item.reason as the button text.
            if (item.canWd != 0) {
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.isEnabled = true
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.text = "提现"
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.setBackgroundResource(R.drawable.shape_btn_round_ffea27)
            } else {
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.isEnabled = false
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.text = item.reason
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.setBackgroundResource(R.drawable.shape_999999_r25)
            }
        }
    }

    private fun updateNameInput(alipayVisible: Int, tip: String, hint: String, inputType: Int) {
        // alipayVisible is a View visibility constant for the account row. The name row is made
        // visible in every case.
        view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_user_name_title)?.text = tip
        view?.findViewById<EditText>(R.id.id_activity_withdraw_cash_user_name)?.hint = hint
        view?.findViewById<EditText>(R.id.id_activity_withdraw_cash_user_name)?.inputType = inputType
        view?.findViewById<RelativeLayout>(R.id.id_activity_withdraw_cash_user_alipay_layout)?.visibility = alipayVisible
        view?.findViewById<RelativeLayout>(R.id.id_activity_withdraw_cash_user_name_layout)?.visibility = View.VISIBLE
    }

    override fun setCoinsAndCash(coinEntity: CoinEntity?) {
        // The new value is compared as text. If the label shows "120" and "120" arrives again,
        // nothing is written.
        if (!TextUtils.equals(availableCoins, coinEntity?.availableCoins.toString())) {
            availableCoins = coinEntity?.availableCoins.toString()
            view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_coins_num)?.text = availableCoins
        }
    }

    override fun setWithdrawType(result: List<WithdrawEntity>) {
        // The first entry becomes the selected type and replaces any earlier pick, so the list
        // must not be empty. The amount request and the row refresh that follow both use this new
        // type.
        mSelectedType = result[0].id
        mTypeAdapter?.clearAll()
        mTypeAdapter?.appendAll(result)
        mTypeAdapter?.notifyDataSetChanged()
        loadNumList()
        updateUserInfoView()
    }

    override fun onItemClick(view: View?, position: Int, data: Any) {
        // Both adapters report here. A click on the type button layout changes the type, reloads
        // amounts and refreshes rows. Any other click, such as an amount cell, only redraws from
        // the amount adapter's position.
        if (view != null && view.id == R.id.id_item_withdraw_type_btn_layout) {
            mSelectedType = (data as WithdrawEntity).id
            updateUserInfoView()
            loadNumList()
        } else {
            updateDesc()
        }
    }

    fun checkIsVisible(context: Context, view: View): Boolean {
        val width = PhoneUtils.getScreenWidth(Appli.getInstance())
        val height = PhoneUtils.getScreenHeight(Appli.getInstance())
        // getLocalVisibleRect overwrites this rect with the part of the view that is on screen. It
        // returns true when any part is visible.
        val mVisibleRect = Rect(0, 0, width, height)
        val viewTop = IntArray(2)
        view.getLocationInWindow(viewTop)
        return view.getLocalVisibleRect(mVisibleRect)
    }

    private fun withdraw() {
        // Needs stored user info with isBindWx set. Otherwise it only shows a toast.
        if (!UserSettingsStore.getUserInfo().isBindWx) {
            AppUtils.showToast(activity, "请先绑定微信")
            return
        }
        // The button is disabled first to block repeated taps. Each local rejection below
        // re-enables it. After a request is sent, onError or updateDesc re-enables it.
        view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.isEnabled = false
        var hint = ""
        val name = view?.findViewById<EditText>(R.id.id_activity_withdraw_cash_user_name)?.text.toString()
        val alipayAccount = view?.findViewById<EditText>(R.id.id_activity_withdraw_cash_user_alipay)?.text.toString()
        // Each type sets the toast shown for an empty name. Type 3 checks the length first, so an
        // empty phone number gets the length toast: length 0 is not 11. A 10-digit entry fails the
        // same way.
        if (mSelectedType == 2) {
            hint = "请填写真实姓名"
        } else if (mSelectedType == 1) {
            hint = "请填写支付宝姓名"
            // Type 1 also needs the account field, and that check runs before the name check.
            if (TextUtils.isEmpty(alipayAccount)) {
                AppUtils.showToast(activity, "请填写支付宝帐号")
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.isEnabled = true
                return
            }
        } else if (mSelectedType == 3) {
            hint = "请填写手机号码"
            if (name.length != 11) {
                AppUtils.showToast(activity, "手机号码位数不正确")
                view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.isEnabled = true
                return
            }
        } else if (mSelectedType == 4) {
            hint = "请填写QQ号码"
        }
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(activity, hint)
            view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.isEnabled = true
            return
        }
        // Both values come from the item at the amount adapter's position. A missing item gives id
        // 0, which the check below treats as no amount chosen.
        val id = (mNumAdapter?.getItem(mNumAdapter?.position ?: 0) as WithdrawNumEntity?)?.id ?: 0
        val cash = (mNumAdapter?.getItem(mNumAdapter?.position ?: 0) as WithdrawNumEntity?)?.cash ?: 0.0f
        if (id > 0) {
            mPresenter?.withdraw(id, name, alipayAccount, mSelectedType, cash)
        } else {
            AppUtils.showToast(activity, "请选择金额")
            view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.isEnabled = true
        }
    }


    /**
     * Opens the result screen. The cash value is passed as a string, desc only when it is
     * non-empty, and the type id as an Int.
     */
    override fun withdrawSuccess(cash: Float, status: String, cashTypeId: Int, desc: String) {
        val intent = Intent(activity, WithdrawResultActivity::class.java)
        intent.putExtra("status", status)
        intent.putExtra("cash", cash.toString())
        if (!TextUtils.isEmpty(desc)) {
            intent.putExtra("desc", desc)
        }
        intent.putExtra("type", cashTypeId)
        startActivity(intent)
    }

    /**
     * Uses the same result screen with status fixed to "0". desc is always passed, even when
     * empty.
     */
    override fun withdrawFail(cash: Float, desc: String, cashTypeId: Int) {
        val intent = Intent(activity, WithdrawResultActivity::class.java)
        intent.putExtra("status", "0")
        intent.putExtra("cash", cash.toString())
        intent.putExtra("desc", desc)
        intent.putExtra("type", cashTypeId)
        startActivity(intent)
    }

    override fun onError(type: Int) {
        // withdraw left the button disabled, so it is re-enabled before the bind prompt appears.
        view?.findViewById<TextView>(R.id.id_activity_withdraw_cash_btn)?.isEnabled = true
        showBindDialog(type)
    }


    private fun showBindDialog(type: Int) {
        // Type 1 asks for a phone binding. Any other value asks for the WeChat binding, which
        // opens openWxBind.
        val msg = if (type == 1) "绑定手机号即可提现" else "绑定微信即可提现"
        val builder = AppUtils.createAlertDialogBuilder(activity)
        builder.setTitle("温馨提示")
        builder.setMessage(msg)
        builder.setPositiveButton("去绑定") { dialog, which ->
            if (type == 1) { //绑定手机号
                // Both choices start with request 10086, so a successful binding triggers the
                // refresh in onActivityResult.
                startActivityForResult(IntentBuilder.create(AdIntentFactory::class.java).openBindPhone(), 10086)
            } else { //绑定微信
                startActivityForResult(IntentBuilder.create(AdIntentFactory::class.java).openWxBind(), 10086)
            }
        }
        // The negative button runs no code of its own.
        builder.setNegativeButton("暂不提现") { dialog, which -> }
        builder.setCancelable(true)
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled bind or any other request code leaves the rows as they were.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            updateUserInfoView()
        }
    }

    override fun changeCashSuccess(changeCash: ChangeCashEntity) {
        // Coins are reloaded so the label matches the balance after the exchange. The dialog opens
        // only while the fragment is attached to an activity.
        mPresenter?.loadCoins()
        activity?.let {
            CenterDialog.showDialogChangeCoinsSuc(it, changeCash.cash, changeCash.coins)
        }
    }

    override fun changeCashFail(des: String) {
        AppUtils.showToast(activity, des)
    }

    /**
     * The amount list depends on mSelectedType, so set the type before calling this.
     */
    private fun loadNumList() {
        mPresenter?.loadWithdrawNums(mSelectedType)
    }

    override fun setWithDrawNumView(withdrawNumEntities: List<WithdrawNumEntity>?) {
        // The list is cleared, tagged with the current mSelectedType, refilled, and then
        // updateDesc redraws from the item at the adapter's position.
        mNumAdapter?.clearAll()
        mNumAdapter?.setType(mSelectedType)
        mNumAdapter?.appendAll(withdrawNumEntities)
        updateDesc()
    }

    override fun setWithdrawAds(news: NewsEntity?) {
        // The previous entry's adView is cast to NativeExpressADView and destroyed before the new
        // entry replaces it.
        if (data != null) {
            if (data?.adView != null)
                (data?.adView as NativeExpressADView).destroy()
            data = null
        }
        data = news
        // A null entry collapses the slot. Otherwise the divider is shown and news.sid, compared
        // as text, picks the loader.
        if (news == null) {
            setAdViewGone()
        } else {
            view?.findViewById<View>(R.id.id_activity_withdraw_ads_layout_line)?.visibility = View.VISIBLE
            if (TextUtils.equals(news.sid.toString(), CommonConfig.Constant.SID_GDT)) {//广点通广告
                // This path only starts a load. The frame is filled later in onSuc, or collapsed
                // there when no ad comes back.
                AdLoader.loadAd(1, this@WithdrawFragment)
            } else if (TextUtils.equals(news.sid.toString(), CommonConfig.Constant.SID_CSJ)) {//穿山甲广告
                // Clears any listener left on the frame, so taps are handled by the SDK
                // registration below. Its onAdClicked routes through AdJumpHelper.handleAdJump
                // with this entry.
                view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout)?.setOnClickListener(null)
                val feedAd = news.feedAd
                feedAd?.registerViewForInteraction(view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout) as ViewGroup, view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout), object : TTNativeAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                        AdJumpHelper.handleAdJump(news, context)
                    }

                    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {

                    }

                    override fun onAdShow(ad: TTNativeAd?) {
                        Log.d("AdUpload", "onAdShow")
                    }
                })
            } else {//自造广告
                // Own banners get a fixed height of 82 dp, converted by dp2px. Old children are
                // removed first so banners do not stack in the frame.
                val params = view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout)?.layoutParams as LinearLayout.LayoutParams?
                params?.height = AppUtils.dp2px(82)
                view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout)?.layoutParams = params
                view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout)?.removeAllViews()
                val bannerView = BannerView(App.getContext(), "WithdrawFragment")
                val newsEntities = ArrayList<NewsEntity>()
                newsEntities.add(news)
                bannerView.setAdData(newsEntities)
                view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout)?.addView(bannerView)
            }
        }
    }

    override fun onSuc(list: MutableList<NativeExpressADView>?) {
        // Only the first view is used, and any others in the list are ignored. It replaces the
        // frame's content, is rendered, and exposure is reported for the current entry. A null or
        // empty list collapses the slot.
        if (list != null && list.size > 0) {
            mAdView = list.get(0)
            view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout)?.removeAllViews()
            view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout)?.addView(mAdView)
            mAdView?.render()
            AdExposureReporter.reportExposure(App.getContext(), data)
        } else {//无广告
            setAdViewGone()
        }
    }

    /**
     * Ad clicks from this loader need no action here.
     */
    override fun onAdClick() {

    }

    /**
     * Exposure is reported in onSuc and reportAdExposure, so this callback does nothing.
     */
    override fun onAdExposure() {

    }
    //广告设置view不可见
    fun setAdViewGone() {
        // The slot is collapsed by setting its height to 0 and writing the params back. Only the
        // divider is set to GONE.
        val params = view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout)?.layoutParams as LinearLayout.LayoutParams?
        params?.height = 0
        view?.findViewById<View>(R.id.id_activity_withdraw_ads_layout_line)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.id_activity_withdraw_ads_layout)?.layoutParams = params
    }

    override fun reportAdExposure() {
        // Reports exposure for the entry last set by setWithdrawAds.
        AdExposureReporter.reportExposure(App.getContext(), data)
    }

    override fun onDestroy() {
        // The express ad view from onSuc is destroyed before the base class tears down.
        mAdView?.destroy()
        super.onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
