/*
 * Adds a floating icon to the parent view with CoordinatorLayout params and fills it through
 * FloatPresenter. initPage asks for the icon list and the activity popup, and results return
 * through showFloatIcon and showActivity. The icon stays hidden until an entity arrives: show
 * reveals it only when one is set, while pause and a "hide_main_float_icon" bus event hide it.
 * destroy releases the bus subscription made in the constructor.
 */
package com.jalbetra.news.page.news.presenter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.support.design.widget.CoordinatorLayout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jalbetra.news.page.news.activity.ActivityPopupActivity
import com.jalbetra.news.page.news.contract.FloatContract
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.news.ActivityEntity
import com.renlabex.cms.net.model.uc.UserInfo
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.RxBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 首页右下角悬浮icon：列表拖动时隐藏，页面可见时再显示，点击打开其内容
 */
class FloatManager(private val mContext: Context, mParent: View) : FloatContract.View {

    private val mPresenter: FloatContract.Presenter = FloatPresenter(this)
    private val mFloatIcon = ImageView(mContext)
    /**
     * The first entity from the latest icon list; while it is null, the icon stays hidden.
     */
    private var mFloatEntity: NewsEntity? = null
    private var mHideObservable: Observable<Boolean>? = null

    init {
        val size = AppUtils.dp2px(60)
        val params = CoordinatorLayout.LayoutParams(size, size)
        // Example: the 60dp icon sits at the bottom-end corner, 12dp in from the end edge and 80dp
        // above the bottom.
        params.gravity = Gravity.END or Gravity.BOTTOM
        params.setMargins(0, 0, AppUtils.dp2px(12), AppUtils.dp2px(80))
        mFloatIcon.visibility = View.GONE
        mFloatIcon.setOnClickListener { AdJumpHelper.handleAdJump(mFloatEntity, mContext) }
        (mParent as ViewGroup).addView(mFloatIcon, params)
        mHideObservable = RxBus.getInstance().subscribe("hide_main_float_icon", Boolean::class.java)
        // Any posted Boolean hides the icon, whatever its value; errors are dropped.
        mHideObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ pause() }, { })
    }

    fun initPage() {
        mPresenter.loadFloatIcon()
        mPresenter.loadActivityDialog()
    }

    fun loadUserInfo() {
        // Stores the fetched user info; a failure leaves the stored info unchanged.
        ApiClient.getApi().getUserInfo().compose(RxTransformers.forIoMain()).subscribe(object : ResponseObserver<UserInfo>() {
            override fun onResult(userInfo: UserInfo?) {
                UserSettingsStore.saveUserInfo(userInfo)
            }

            override fun onFailure(e: Throwable?, code: String?, msg: String?) {
            }
        })
    }

    fun show() {
        // The icon reappears only after showFloatIcon has set an entity.
        if (mFloatEntity != null) {
            mFloatIcon.visibility = View.VISIBLE
        }
    }

    fun pause() {
        mFloatIcon.visibility = View.GONE
    }

    fun destroy() {
        // The same observable from the constructor is passed back so the bus can remove it.
        RxBus.getInstance().unsubscribe("hide_main_float_icon", mHideObservable!!)
    }

    override fun showFloatIcon(list: List<NewsEntity>) {
        // An empty list returns before the assignment, leaving any earlier entity and icon as they
        // were.
        mFloatEntity = list.firstOrNull() ?: return
        Glide.with(mContext).load(mFloatEntity?.icon_url).into(mFloatIcon)
        show()
    }

    /**
     * 活动弹窗：有图片时在透明页面ActivityPopupActivity里弹出，弹窗关闭只关掉那个页面
     */
    override fun showActivity(activity: ActivityEntity?) {
        // A null activity or an empty image URL skips the popup; the url extra may be null.
        if (!TextUtils.isEmpty(activity?.image_url)) {
            mContext.startActivity(Intent(mContext, ActivityPopupActivity::class.java)
                    .putExtra("image", activity?.image_url).putExtra("url", activity?.url))
        }
    }
}
