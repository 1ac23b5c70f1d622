/*
 * Drives a RecyclerView feed that mixes playable videos with several kinds of ads, plus one extra
 * row at the end. getItemViewType picks a row type from each entity's type and sid.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder sends each VideoListHolder
 * to one of three setters depending on the entity and its feed ad's imageMode. Holders share the
 * adapter's items list and playingPosition: playItem marks a single entity as playing, and the
 * detach listener stops playback when that row leaves the window. Ad exposure is reported when a
 * row attaches and when an ad SDK calls onAdShow, and some ad impressions are recorded on every
 * bind.
 */
package com.jalbetra.news.page.video.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.page.base.BaseListAdapter
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.news.adapter.LastRefreshHolder
import com.jalbetra.news.page.news.adapter.LoadMoreHolder
import com.jalbetra.news.page.news.adapter.SdkAdHolder
import com.jalbetra.news.page.shortvideo.adapter.EmptyHolder
import com.jalbetra.news.page.video.view.manager.VideoPlayManager
import com.jalbetra.news.page.widget.RecycleImageView
import com.jalbetra.news.util.DateUtil
import com.renlabex.cms.App
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.LogUtils

/**
 * tab_id is required to be non-null even though its parameter type is nullable. activity is used
 * as the inflater context for most rows, and it is passed on to ad jumps and to the player.
 */
class VideoListAdapter(private val listener: ItemClickListener<NewsEntity>, tab_id: String?, private val activity: Activity?) : BaseListAdapter<NewsEntity, RecyclerView.ViewHolder>() {

    /**
     * These two values are public, and getItemViewType returns an entity's own type when it equals
     * either one, so an entity can choose one of these rows just by carrying the number.
     */
    companion object {
        val LAST_REFRESH = 1012
        val TYPE_EMPTY = 1011
    }

    private val TYPE_VIDEO = 1006
    private val TYPE_GDT_AD = 1008
    private val TYPE_VIDEO_AD = 1009
    private val TYPE_BIG_AD = 1010
    /**
     * Returned only for the position after the last item. The final else in onCreateViewHolder
     * builds a LoadMoreHolder for it, and also for any type the earlier branches do not match.
     */
    private val TYPE_LOAD_MORE = 1007

    /**
     * The `!!` throws a NullPointerException during construction if tab_id is null. The value is
     * copied onto entities before their exposure and click reports.
     */
    var tab_id: String = tab_id!!

    /**
     * -1 means nothing is playing. playItem sets this index, and the detach listener compares it
     * with the holder's adapterPosition.
     */
    var playingPosition = -1

    /**
     * Video and news entities go to setVideoData. Other entities with opentype 1 and sid 118 go to
     * setVideoAdData when imageMode is 5 and to setBigAdData when it is 3. For any other
     * imageMode, or a null feedAd, no setter is called. Every remaining entity goes to
     * setBigAdData. LastRefreshHolder and LoadMoreHolder are not bound here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoListHolder) {
            // A VideoListHolder is only created for TYPE_VIDEO, and that type is only returned for
            // position < items.size, so this index falls inside the list.
            val entity = items[position]
            if (entity.type == NewsEntity.TYPE_VIDEO || entity.type == NewsEntity.TYPE_NEWS) {
                holder.setVideoData(entity)
            } else {
                if (entity.opentype == 1 && entity.sid == 118) {
                    val ad = entity.feedAd
                    if (ad?.imageMode == 5) {
                        holder.setVideoAdData(entity)
                    } else if (ad?.imageMode == 3) {
                        holder.setBigAdData(entity)
                    }
                } else {
                    holder.setBigAdData(entity)
                }
            }
        } else if (holder is SdkAdHolder) {
            val entity = items[position]
            holder.bind(entity)
        } else if(holder is EmptyHolder){
            holder.bind()
        }
    }

    /**
     * Each viewType maps to one layout and holder class. Only the video row inflates with the
     * parent's context; the others use activity.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_VIDEO) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_list, parent, false)
            return VideoListHolder(view)
        } else if (viewType == TYPE_BIG_AD) {
            // Unlike the other rows, this one inflates with a null root. The layout_ attributes on
            // the layout's root are therefore not applied from the parent.
            val view = LayoutInflater.from(activity).inflate(R.layout.item_sdk_ad_view, null, false)
            return SdkAdHolder(view)
        } else if (viewType == TYPE_EMPTY) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_empty, parent, false)
            return EmptyHolder(view)
        } else if (viewType == LAST_REFRESH) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_last_refresh, parent, false)
            return LastRefreshHolder(view, 2)
        } else {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_load_more, parent, false)
            return LoadMoreHolder(view)
        }
    }

    /**
     * Both branches give items.size + 1. With 10 items there are 11 rows, and position 10 is the
     * load-more row. With 0 items the single row is TYPE_EMPTY.
     */
    override fun getItemCount(): Int {
        return if (items.size > 0) items.size + 1 else items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // An empty list has exactly one position, and it becomes the empty row.
        if (items.size == 0) {
            return TYPE_EMPTY
        }
        if (position < items.size) {
            val news = items[position]
            // An entity whose type equals LAST_REFRESH (1012) or TYPE_EMPTY (1011) uses that same
            // number as its view type.
            if (news.type == LAST_REFRESH || news.type == TYPE_EMPTY) {
                return news.type
            } else {
                // sid is compared as text with the SID_GDT constant. A sid of 7 therefore matches
                // only if that constant is exactly "7".
                if (TextUtils.equals(news.sid.toString(), CommonConfig.Constant.SID_GDT)) {
                    return TYPE_BIG_AD
                }
                return TYPE_VIDEO
            }
        } else {
            return TYPE_LOAD_MORE
        }
    }

    /**
     * One layout serves playable videos, SDK video ads and large image ads. Each setter sets the
     * visibility of the shared views it touches. Every view is nullable and is accessed with `?.`,
     * so an id that is missing from the inflated layout is skipped rather than crashing.
     */
    inner class VideoListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mThumb: RecycleImageView? = itemView.findViewById<RecycleImageView>(R.id.id_item_video_list_video_thumb)
        val mVideoLayout: FrameLayout? = itemView.findViewById<FrameLayout>(R.id.id_item_video_list_video_layout)
        val mName: TextView? = itemView.findViewById<TextView>(R.id.id_item_video_list_name)
        val mTime: TextView? = itemView.findViewById<TextView>(R.id.id_item_video_list_time)
        val mThumbLayout: RelativeLayout? = itemView.findViewById<RelativeLayout>(R.id.id_item_video_list_thumb_layout)
        val mStartBtn: ImageView? = itemView.findViewById<ImageView>(R.id.id_item_video_list_video_start)
        val mStartBg: ImageView? = itemView.findViewById<ImageView>(R.id.id_item_video_list_video_bg)
        val mLaber: TextView? = itemView.findViewById<TextView>(R.id.id_item_video_list_laber)
        val mTitle: TextView? = itemView.findViewById<TextView>(R.id.id_item_video_list_video_title)
        val mDuration: TextView? = itemView.findViewById<TextView>(R.id.id_item_video_list_video_duration)
        val mAdMarkImg: ImageView? = itemView.findViewById<ImageView>(R.id.id_item_video_list_video_ad_mark)

        var mRedPacketText: TextView? = itemView.findViewById(R.id.id_item_video_redpacket_text)
        var mReadpacketRl: RelativeLayout? = itemView.findViewById(R.id.id_item_video_redpacket_layout)

        init {

            // The listener is attached to the video container, and it fires as the row moves into
            // and out of the window while scrolling.
            mVideoLayout?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View?) {
                    // Only the row at playingPosition reacts on detach. If that entity is still
                    // playing, it stops the shared player and writes isPlaying = false back with
                    // setItem. playingPosition itself is left as it was.
                    if (playingPosition >= 0 && playingPosition == adapterPosition) {
                        val entity = items[playingPosition]
                        if (entity.isPlaying) {
                            VideoPlayManager.stop()
                            entity.isPlaying = false
                            setItem(playingPosition, entity)
                        }
                        LogUtils.debug("oview", "onViewDetachedFromWindow " + adapterPosition)
                    }
                }

                override fun onViewAttachedToWindow(v: View?) {
                    // adapterPosition can be -1 or can fall beyond the list after changes, so it
                    // is range-checked before indexing.
                    if (adapterPosition >= 0 && adapterPosition < items.size) {
                        val data = items[adapterPosition]
                        if (data != null) {
                            // "haotu" entities get the tab id and a single report, guarded by the
                            // isShow flag. reportExposure below runs on every attach for every
                            // entity, whatever its source.
                            if (TextUtils.equals(data.from, "haotu")) {
                                //曝光
                                data.tab_id = tab_id
                                if (!data.isShow) {
                                    data.isShow = true
                                    AdExposureReporter.report(data)
                                }
                            }

                            AdExposureReporter.reportExposure(App.getContext(), data)
                        }
                    }
                    LogUtils.debug("oview", "onViewAttachedToWindow " + adapterPosition)
                }

            })

            // A tap on the row hides the red packet area. The next bind restores it from
            // redPacketFlag.
            itemView.setOnClickListener {
                mReadpacketRl?.visibility = View.GONE
            }

        }

        fun setVideoData(entity: NewsEntity) {
            mName?.text = entity.source
            mTitle?.text = entity.title
            if (TextUtils.isEmpty(entity.date)) {
                mTime?.visibility = View.GONE
            } else {
                mTime?.text = DateUtil.formatRelativeTime(entity.date)
                mTime?.visibility = View.VISIBLE
            }
            mTitle?.visibility = View.VISIBLE
            // A flag other than 0 or 1 leaves the red packet area's visibility as it was from an
            // earlier bind.
            if(entity.redPacketFlag == 0){
                mReadpacketRl?.visibility = View.GONE
            } else if(entity.redPacketFlag == 1){
                mRedPacketText?.text = entity.redPackageText
                mReadpacketRl?.visibility = View.VISIBLE
            }

            // An empty duration does not hide mDuration, so the view keeps whatever visibility it
            // had before.
            if (!TextUtils.isEmpty(entity.duration)) {
                mDuration?.visibility = View.VISIBLE
                mDuration?.text = DateUtil.formatDuration(entity.duration)
            }
            // An idle row shows the start button and the thumbnail and hides the container. A
            // playing row only makes the container visible, so the player view inside it stays.
            if (!entity.isPlaying) {
                mStartBtn?.visibility = View.VISIBLE
                mStartBg?.visibility = View.VISIBLE
                mVideoLayout?.visibility = View.GONE

                // The first image URL is used as the thumbnail. Without images, a color resource
                // is loaded instead.
                if (entity.images != null && (entity.images?.size ?: 0) > 0) {
                    mThumb?.setLoadImageUrl(entity.images!![0], false)
                } else {
                    mThumb?.setLoadImageUrl(R.color.color_eeeeee, false)
                }

            } else {
                mVideoLayout?.visibility = View.VISIBLE
            }

            // Only visibility is toggled here; the label text is not set in this setter.
            if (TextUtils.isEmpty(entity.label)) {
                mLaber?.visibility = View.GONE
            } else {
                mLaber?.visibility = View.VISIBLE
            }

            //角标处理
            if (!TextUtils.isEmpty(entity.adMarkImage)) {
                // The corner mark is fetched as a bitmap with memory and disk caching both turned
                // off, so every bind loads it again. It is then resized in the callback so its
                // height is at most 14dp.
                Glide.with(App.getContext()).asBitmap().load(entity.adMarkImage)
                        .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                var height = AppUtils.dp2px(14)
                                var width = resource.width
                                if (resource.height > height) {
                                    // The ratio is integer division, and the test above keeps it
                                    // at 1 or more.
                                    // With dp2px(14) = 42, a 120x84 bitmap has ratio 2 and shows
                                    // at 60x42. A 120x100 bitmap also has ratio 2, giving 60x42,
                                    // which is wider than its true aspect.
                                    width = width / (resource.height / height)
                                } else {
                                    height = resource.height
                                }
                                // This is an unchecked `as` cast, so it requires the mark image's
                                // parent to be a RelativeLayout.
                                val params = mAdMarkImg?.layoutParams as RelativeLayout.LayoutParams
                                params?.width = width
                                params?.height = height
                                mAdMarkImg?.layoutParams = params
                                mAdMarkImg?.visibility = View.VISIBLE
                                mAdMarkImg?.setImageBitmap(resource)
                            }
                        })
            } else {
                mAdMarkImg?.visibility = View.GONE
            }

            // At click time the entity is read again from items at the current adapterPosition.
            // The haotu report and tab_id below use the entity captured when this row was bound.
            mThumbLayout?.setOnClickListener {
                if (adapterPosition >= 0 && adapterPosition < items.size) {
                    val data = items[adapterPosition]
                    if (data.type == NewsEntity.TYPE_VIDEO || data.type == NewsEntity.TYPE_NEWS) {
                        // An entity without a url plays inline through playItem. Otherwise a click
                        // is reported for haotu entries and the click is passed to the listener
                        // along with the video container.
                        if (TextUtils.isEmpty(data.url)) {
                            playItem(data)
                        } else {
                            if (TextUtils.equals(entity.from, "haotu")) {
                                entity.tab_id = tab_id
                                //点击
                                AdExposureReporter.reportClick(entity)
                            }
                            listener.onItemClick(mVideoLayout, adapterPosition, data)
                        }

                    } else {
                        if (data.sid == 118) {
                            data.feedAd?.imageMode
                        }
                    }
                }
            }
        }

        /**
         * Fills the row from the entity's feedAd and puts the ad's own view into mVideoLayout. The
         * start button overlay is always hidden.
         */
        fun setVideoAdData(entity: NewsEntity) {
            val data = entity.feedAd
            mName?.text = data?.title
            mTitle?.text = data?.description
            mStartBtn?.visibility = View.GONE
            mStartBg?.visibility = View.GONE
            // The `!!` throws if imageList is null, and index 0 requires at least one image.
            mThumb?.setLoadImageUrl(data?.imageList!![0].imageUrl, false)

            if(entity.redPacketFlag == 0){
                mReadpacketRl?.visibility = View.GONE
            } else if(entity.redPacketFlag == 1){
                mRedPacketText?.text = entity.redPackageText
                mReadpacketRl?.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(entity.label)) {
                mLaber?.visibility = View.GONE
            } else {
                mLaber?.text = entity.label
                mLaber?.visibility = View.VISIBLE
            }
            mVideoLayout?.visibility = View.VISIBLE
            if (mVideoLayout != null) {
                val view = data?.adView
                // The ad view is added only when it has no parent, since addView throws
                // IllegalStateException for a view that already has one. If another row still
                // holds that view, this container keeps its earlier contents.
                if (view != null && view.parent == null) {
                    mVideoLayout.removeAllViews()
                    mVideoLayout.addView(view)
                }
            }
            if (!TextUtils.isEmpty(entity.adMarkImage)) {
                //角标处理
                Glide.with(App.getContext()).asBitmap().load(entity.adMarkImage)
                        .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                var height = AppUtils.dp2px(14)
                                var width = resource.width
                                if (resource.height > height) {
                                    width = width / (resource.height / height)
                                } else {
                                    height = resource.height
                                }
                                val params = mAdMarkImg?.layoutParams as RelativeLayout.LayoutParams
                                params?.width = width
                                params?.height = height
                                mAdMarkImg?.layoutParams = params
                                mAdMarkImg?.visibility = View.VISIBLE
                                mAdMarkImg?.setImageBitmap(resource)
                            }
                        })
            } else {
                mAdMarkImg?.visibility = View.GONE
            }
            // Every callback in AdVideoStateListener is empty.
            data?.setVideoAdListener(AdVideoStateListener())

            //interaction
            if (data != null) {
                // The SDK is given itemView and the video container for interaction.
                // AdInteractionCallback reports exposure when the SDK calls onAdShow.
                data?.registerViewForInteraction(itemView as ViewGroup, mVideoLayout as View, AdInteractionCallback(entity))
            }
        }

        /**
         * onTouch returns false, so touch events are not consumed and still reach click listeners.
         */
        inner class ItemTouchCallback(val data: NewsEntity) : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return false
            }

        }

        /**
         * Every callback here is empty. setBigAdData uses this class for sid 118 ads.
         */
        inner class AdClickCallback(val data: NewsEntity) : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd) {
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd) {
            }

            override fun onAdShow(ad: TTNativeAd?) {
            }

        }
        /**
         * Marks the entity as shown and reports its exposure each time the SDK signals onAdShow.
         */
        inner class AdInteractionCallback(val data: NewsEntity) : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd) {
            }

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd) {
            }

            override fun onAdShow(ad: TTNativeAd?) {
                data.isShow = true
                AdExposureReporter.reportExposure(App.getContext(), data)
            }

        }
        inner class AdVideoStateListener : TTFeedAd.VideoAdListener {
            override fun onVideoLoad(ad: TTFeedAd?) {

            }

            override fun onVideoError(errorCode: Int, extraCode: Int) {
            }

            override fun onVideoAdStartPlay(ad: TTFeedAd?) {
            }

            override fun onVideoAdContinuePlay(ad: TTFeedAd?) {
            }

            override fun onVideoAdPaused(ad: TTFeedAd?) {
            }

            override fun onVideoAdComplete(ad: TTFeedAd?) {
            }

        }

        /**
         * Fills an image-only row: the video container and start overlay are hidden, and the name,
         * title and thumbnail come from either the SDK feed ad or the entity's own fields.
         */
        fun setBigAdData(entity: NewsEntity) {
            if(entity.redPacketFlag == 0){
                mReadpacketRl?.visibility = View.GONE
            } else if(entity.redPacketFlag == 1){
                mRedPacketText?.text = entity.redPackageText
                mReadpacketRl?.visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(entity.date)) {
                mTime?.visibility = View.GONE
            } else {
                mTime?.text = DateUtil.formatRelativeTime(entity.date)
                mTime?.visibility = View.VISIBLE
            }
            val imagePath: String
            val titleText: String
            val nameText: String?
            if (entity.sid == 118) {
                mName?.text
                // This throws if feedAd or its imageList is null, and it needs at least one image.
                imagePath = entity.feedAd?.imageList!![0].imageUrl
                nameText = entity.feedAd?.title
                titleText = entity.feedAd?.description ?: ""
                val adData = entity.feedAd
                if(adData != null){
                    adData.registerViewForInteraction(itemView as ViewGroup, mThumbLayout as View,  AdClickCallback(entity))
                }
            } else {
                nameText = entity.source
                // Kotlin's elvis operator binds tighter than `<=`, so this reads (size ?: 0) <= 0,
                // and a null or empty list gives an empty path.
                imagePath = if (entity.images == null || entity.images?.size ?: 0 <= 0) "" else entity.images!![0]
                titleText = entity.title ?: ""
                itemView?.setOnTouchListener(ItemTouchCallback(entity))
                //点击
                mThumbLayout?.setOnClickListener {
                    if (TextUtils.equals(entity.sid.toString(), CommonConfig.Constant.baiduSid)) {
                        //百度广告
                        if (entity.baiduAd != null) {
                            AdExposureReporter.reportClick(entity)
                            entity.baiduAd?.handleClick(itemView)
                            return@setOnClickListener
                        }
                    }
                    if (entity.type == NewsEntity.TYPE_CMS_AD || entity.type == NewsEntity.TYPE_DSP_AD) {
                        AdJumpHelper.handleAdJump(entity, activity)
                    }
                }
            }

            // Both branches assign nameText, titleText and imagePath, so these shared assignments
            // run after the branch.
            mName?.text = nameText

            mThumb?.setLoadImageUrl(imagePath, false)
            mVideoLayout?.visibility = View.GONE

            mTitle?.text = titleText
            mStartBtn?.visibility = View.GONE
            mStartBg?.visibility = View.GONE

            if (TextUtils.isEmpty(entity.label)) {
                mLaber?.visibility = View.GONE
            } else {
                mLaber?.text = entity.label
                mLaber?.visibility = View.VISIBLE
            }

            //角标处理
            if (!TextUtils.isEmpty(entity.adMarkImage)) {
                Glide.with(App.getContext()).asBitmap().load(entity.adMarkImage)
                        .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                var height = AppUtils.dp2px(14)
                                var width = resource.width
                                if (resource.height > height) {
                                    width = width / (resource.height / height)
                                } else {
                                    height = resource.height
                                }
                                val params = mAdMarkImg?.layoutParams as RelativeLayout.LayoutParams
                                params?.width = width
                                params?.height = height
                                mAdMarkImg?.layoutParams = params
                                mAdMarkImg?.visibility = View.VISIBLE
                                mAdMarkImg?.setImageBitmap(resource)
                            }
                        })
            } else {
                mAdMarkImg?.visibility = View.GONE
            }

            // This impression is recorded on every bind, with no isShow check.
            if (TextUtils.equals(entity.sid.toString(), CommonConfig.Constant.baiduSid)) {
                //百度广告
                if (entity.baiduAd != null) {
                    entity.baiduAd?.recordImpression(itemView)
                }
            }

            //搜狗广告
            if(entity.sid == 119){
                val adData = entity.adData
                if(adData != null){
                    adData.onAdImpression(App.getContext())
                }

            }

        }

        /**
         * Only one entity plays at a time. Example: if row 3 is playing and row 7 is tapped, item
         * 3 gets isPlaying = false and is rebound through notifyItemChanged to show its thumbnail
         * again, playingPosition becomes 7, and item 7 is marked playing. The shared player is
         * released before it plays the new URL into this row's container. Tapping the playing row
         * again clears its flag, sets it again, and restarts playback.
         */
        fun playItem(data: NewsEntity) {
            if (playingPosition >= 0) {
                val oldItem = items[playingPosition]
                oldItem.isPlaying = false
                setItem(playingPosition, oldItem)
                notifyItemChanged(playingPosition)
            }
            playingPosition = adapterPosition
            mVideoLayout?.visibility = View.VISIBLE
            data.isPlaying = true
            setItem(adapterPosition, data)
            VideoPlayManager.release()
            VideoPlayManager.play(mVideoLayout, activity, data.videoSrc?.videoURL)
        }
    }

}
