/*
 * Wraps a centered dialog for the coin claim flow. showLoading shows only the spinner, showResult
 * swaps in a colored title and a description, and showEntity shows or hides an ad image built from
 * an entity's first image. Every visible path goes through the private show, which opens the
 * dialog only if it is not already showing and the activity is not finishing, so these calls can
 * be repeated or made in any order.
 */
package com.jalbetra.news.page.news.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.jalbetra.news.R
import com.jalbetra.news.page.widget.RecycleImageView
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.utils.AdJumpHelper

/**
 * 日赚金币领取弹窗：领取中显示进度，完成后显示结果与广告
 */
class DateCoinDialog(private val mActivity: Activity) {

    private val mDialog = Dialog(mActivity, R.style.CenterCompatDialogTheme)
    private val mLoading: ProgressBar
    private val mTitle: TextView
    private val mDesc: TextView
    private val mAdImg: RecycleImageView

    init {
        mDialog.setContentView(R.layout.dialog_datecoin)
        mLoading = mDialog.findViewById(R.id.id_dialog_datecoin_loading)
        mTitle = mDialog.findViewById(R.id.id_dialog_datecoin_title)
        mDesc = mDialog.findViewById(R.id.id_dialog_datecoin_desc)
        mAdImg = mDialog.findViewById(R.id.id_dialog_datecoin_ad)
        // The layout's close view goes through dismiss(), which does nothing when the dialog is
        // already closed.
        mDialog.findViewById<View>(R.id.id_dialog_datecoin_close).setOnClickListener { dismiss() }
    }

    fun showLoading() {
        mLoading.visibility = View.VISIBLE
        mTitle.visibility = View.GONE
        mDesc.visibility = View.GONE
        mAdImg.visibility = View.GONE
        show()
    }

    /**
     * @param failed 领取失败时标题用灰色
     */
    fun showResult(title: String, desc: String, failed: Boolean) {
        mLoading.visibility = View.GONE
        mTitle.visibility = View.VISIBLE
        mDesc.visibility = View.VISIBLE
        mTitle.text = title
        // A failed result uses the gray color resource, any other result the red one.
        mTitle.setTextColor(mActivity.resources.getColor(if (failed) R.color.color_999999 else R.color.color_f7403b))
        mDesc.text = desc
        show()
    }

    /**
     * 弹窗内的广告，无图时隐藏
     */
    fun showEntity(entity: NewsEntity?) {
        // A null entity, a null image list or an empty list all give null, and the ad image is
        // hidden.
        val image = entity?.images?.firstOrNull()
        if (image == null) {
            mAdImg.visibility = View.GONE
        } else {
            mAdImg.visibility = View.VISIBLE
            mAdImg.setLoadImageUrl(image, false)
            // The listener captures this entity, and each call replaces the previous listener.
            mAdImg.setOnClickListener { AdJumpHelper.handleAdJump(entity, mActivity) }
            // Only the branch with an image opens the dialog; hiding the image leaves the dialog
            // as it was.
            show()
        }
    }

    fun dismiss() {
        if (mDialog.isShowing) {
            mDialog.dismiss()
        }
    }

    private fun show() {
        // The finishing check keeps the dialog from being attached to an activity that is closing.
        if (!mDialog.isShowing && !mActivity.isFinishing) {
            mDialog.show()
        }
    }
}
