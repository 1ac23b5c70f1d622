/*
 * Binds one ad row of a news list into a reused RecyclerView holder and handles two kinds of item:
 * sid 118 items, which carry a TTNativeAd feed ad, and plain items, which carry a title, an image
 * list and a type. The constructor looks up the child views once. It also installs an attach
 * listener and a delete-icon click that read the holder's current entity when they fire. Each bind
 * call replaces that entity and resets the optional labels. It then picks the image source and
 * wires click or SDK interaction handling. Finally it writes the ad size back into the entity and
 * reloads the ad-mark logo through Glide, cancelling the previous load first.
 */
package com.jalbetra.news.page.news.adapter

import com.renlabex.cms.App
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.widget.RecycleImageView
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.CommonConfig.AppConfig
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.PhoneUtils
import com.renlabex.cms.utils.RxBus

class AdViewHolder(itemView: View, listener: ItemClickListener<NewsEntity>) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null until the first bind; the listeners check it, so a row attached or clicked before
     * binding does nothing.
     */
    private var data: NewsEntity? = null

    var mAdImg: RecycleImageView? = null
    var mAdTitle: TextView? = null
    var mRedpacketText: TextView? = null
    var mReadpacketRl: RelativeLayout? = null
    var mSettopView: TextView? = null
    var mSettopImgView: ImageView? = null
    var mAdMarkLogo: ImageView? = null
    var mAdMark: TextView? = null
    var mAdAuthor: TextView? = null
    var mNewsDelIcon: ImageView? = null
    var mCornerText: TextView? = null
    // The ad-mark image request of the latest bind, cancelled when the holder is bound again.
    private var adMarkTarget: SimpleTarget<Bitmap>? = null

    init {

        mAdImg = itemView.findViewById<RecycleImageView>(R.id.id_fragment_news_big_ad_img)
        mAdTitle = itemView.findViewById<TextView>(R.id.id_fragment_news_big_ad_title)
        mRedpacketText = itemView.findViewById<TextView>(R.id.id_fragment_news_redpacket_text)
        mReadpacketRl = itemView.findViewById<RelativeLayout>(R.id.id_fragment_news_redpacket_layout)
        mSettopView = itemView.findViewById<TextView>(R.id.id_layout_news_big_ad_settop)
        mSettopImgView = itemView.findViewById<ImageView>(R.id.id_layout_local_news_big_ad_settop)
        mAdMarkLogo = itemView.findViewById<ImageView>(R.id.id_item_news_big_ad_mark_image)
        mAdMark = itemView.findViewById<TextView>(R.id.id_item_news_big_ad_mark)
        mAdAuthor = itemView.findViewById<TextView>(R.id.id_fragment_news_big_ad_author)
        mNewsDelIcon = itemView.findViewById<ImageView>(R.id.id_layout_news_del)
        mCornerText = itemView.findViewById<TextView>(R.id.id_layout_news_corner)

        // Fires on every attach, so a row scrolled off screen and back reports exposure again for
        // the entity bound at that moment; detaching does nothing.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
            }

            override fun onViewAttachedToWindow(v: View) {
                if (data != null) {
                    AdExposureReporter.reportExposure(App.getContext(), data!!)
                }
            }


        })
        mNewsDelIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Sends the adapter position read at click time and a null item, so the receiver
                // must look the entity up by position, which is NO_POSITION if the row is no
                // longer bound to an adapter item.
                listener.onItemClick(view, getAdapterPosition(), null)
            }
        })

    }

    fun bind(newsList: NewsEntity) {
        data = newsList

        // Flags other than 0 and 1, including null, leave the red packet layout in whatever state
        // the previous binding left it.
        when (data?.redPacketFlag) {
            0 -> {
                mReadpacketRl?.setVisibility(View.GONE)
            }
            1 -> {
                mReadpacketRl?.setVisibility(View.VISIBLE)
                mRedpacketText?.setText(data?.redPackageText)
            }
        }

        // Forced visible on every bind, so no earlier state of the delete icon carries over.
        mNewsDelIcon?.setVisibility(View.VISIBLE)

        if (!TextUtils.isEmpty(data?.label)) {
            mAdAuthor?.setVisibility(View.VISIBLE)
            mAdAuthor?.setText(data?.label)
        } else {
            mAdAuthor?.setVisibility(View.GONE)
        }
        if (!TextUtils.isEmpty(data?.adMark)) {
            mAdMark?.setVisibility(View.VISIBLE)
            mAdMark?.setText(data?.adMark)
        } else {
            mAdMark?.setVisibility(View.GONE)
        }

        // Only the view picked by AppConfig.useLocalStickImage is toggled. The other one keeps
        // whatever state it already had.
        if (data?.isStick == 1) {
            if (AppConfig.useLocalStickImage) {
                mSettopImgView?.setVisibility(View.VISIBLE)
            } else {
                mSettopView?.setVisibility(View.VISIBLE)
            }
        } else {
            if (AppConfig.useLocalStickImage) {
                mSettopImgView?.setVisibility(View.GONE)
            } else {
                mSettopView?.setVisibility(View.GONE)
            }

        }

        // Set even when cornerText is null, which clears the text left by the previously bound
        // item.
        mCornerText?.setText(data?.cornerText)

        // Items backed by a TTFeedAd
        if (data?.sid == 118) {
            val feedAd = data?.feedAd
            mAdTitle?.setText(feedAd?.getDescription())

            // Falls back to 0 when the feed ad or its image list is null, which selects the
            // placeholder branch; only the first image is ever shown.
            val size = feedAd?.getImageList()?.size?:0
            when {
                size > 0 -> {
                    if (mAdImg != null) {
                        val imageList = feedAd?.getImageList()
                        val image = imageList!![0]
                        mAdImg?.setLoadImageUrl(image.getImageUrl(), R.color.color_eeeeee, AppUtils.dp2px(2))
                    }
                }
                // With no image the view shows the placeholder colour, not the previous ad's image.
                else -> mAdImg?.setLoadImageUrl(R.color.color_eeeeee, R.color.color_eeeeee, AppUtils.dp2px(2))
            }
            // For feed ads this replaces the adMark text set above with the SDK ad's title and
            // always shows it.
            mAdMark?.setVisibility(View.VISIBLE)
            mAdMark?.setText(feedAd?.getTitle())

            if (feedAd != null) {
                // The row root must be a ViewGroup or this cast throws; the SDK then reports
                // clicks and shows, and onAdShow sends a second exposure report alongside the
                // attach listener's.
                feedAd.registerViewForInteraction(itemView as ViewGroup, itemView, object : TTNativeAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, ttNativeAd: TTNativeAd?) {
                        AdJumpHelper.handleAdJump(data, App.getContext())
                    }

                    override fun onAdCreativeClick(view: View?, ttNativeAd: TTNativeAd?) {}

                    override fun onAdShow(ttNativeAd: TTNativeAd?) {
                        AdExposureReporter.reportExposure(App.getContext(), data!!)
                    }
                })
            }
        } else {
            mAdTitle?.setText(data?.title)
            when {
                // Only the first URL in images is loaded; an empty list, as judged by
                // RxBus.isEmpty, shows the placeholder colour instead.
                !RxBus.isEmpty(data?.images) -> {
                    if (mAdImg != null) {
                        mAdImg?.setLoadImageUrl(data?.images!![0], R.color.color_eeeeee, AppUtils.dp2px(2))
                    }
                }
                else -> mAdImg?.setLoadImageUrl(R.color.color_eeeeee, R.color.color_eeeeee, AppUtils.dp2px(2))
            }

            // Returning false leaves the touch unconsumed, so the recorded position is kept and
            // the click listener below still fires.
            itemView?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    if (data != null) {
                        AppUtils.recordTouchPosition(view, event, data)
                    }
                    return false
                }
            })

            // A click always hides the red packet layout, but only types 3 and 5 open the ad; any
            // other type ends there.
            itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (data != null) {
                        mReadpacketRl?.setVisibility(View.GONE)
                        if (data != null && (data?.type == 3)) {
                            AdJumpHelper.handleAdJump(data, App.getContext())
                            return
                        }
                        if (data != null && (data?.type == 5)) {
                            AdJumpHelper.handleAdJump(data, App.getContext())
                        }
                    }
                }

            })
        }
        // Both values are pixel counts stored as strings and recomputed on every bind: the full
        // screen width and the pixel size of 96dp.
        data?.ad_width = PhoneUtils.getScreenWidth(App.getContext()).toString()
        data?.ad_height = AppUtils.dp2px(96).toString()
        // Runs before the new load, so a slow request for the previous item's mark cannot land on
        // this item's logo.
        adMarkTarget?.let {
            // Clearing gives the bitmap back to Glide, so the view stops showing it.
            Glide.with(App.getContext()).clear(it)
            mAdMarkLogo?.setImageDrawable(null)
        }
        if (!TextUtils.isEmpty(data?.adMarkImage)) {
            // Both caches are skipped, so the mark image is fetched again on each bind that has
            // one.
            var options = RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            adMarkTarget = Glide.with(App.getContext()).asBitmap()
                    .load(data?.adMarkImage)
                    .apply(options)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            showBitmap(resource, transition)
                        }

                        // Scales the ad mark logo down to at most 14dp high
                        fun showBitmap(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // The scale factor uses integer division. For example, if 14dp is
                            // 42px, a 120x100 bitmap gives hw 100/42 = 2, so the view becomes
                            // 60x42. A bitmap 42px high or shorter keeps its own size.
                            var nHight = AppUtils.dp2px(14)
                            var nWidth = resource.getWidth()
                            if (resource.getHeight() > nHight) {
                                var hw: Int = resource.getHeight() / nHight
                                nWidth = resource.getWidth() / hw

                            } else {
                                nHight = resource.getHeight()
                            }

                            // The logo's parent must be a LinearLayout, otherwise this cast throws
                            // when the image arrives.
                            val layoutParams = mAdMarkLogo?.getLayoutParams() as LinearLayout.LayoutParams
                            layoutParams?.width = nWidth
                            layoutParams?.height = nHight
                            mAdMarkLogo?.setLayoutParams(layoutParams)
                            mAdMarkLogo?.setVisibility(View.VISIBLE)
                            mAdMarkLogo?.setImageBitmap(resource)
                        }
                    })
        } else {
            // No mark image hides the logo, which the cleanup above has already emptied if an
            // earlier load existed.
            mAdMarkLogo?.setVisibility(View.GONE)
        }
    }
}
