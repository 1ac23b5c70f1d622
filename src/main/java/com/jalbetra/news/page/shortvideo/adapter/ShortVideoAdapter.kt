/*
 * Binds short-video entities into a RecyclerView that uses a single row layout: a blurred cover
 * image, a title, and ad views whose visibility depends on the entity's type. The constructor
 * hands the data to BaseListAdapter once, and binding reads rows back from its items list. Every
 * view is looked up as nullable, so any view missing from the layout is skipped. A close control
 * in each row reports its current adapter position to the listener, with a null payload.
 */
package com.jalbetra.news.page.shortvideo.adapter

import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.page.base.BaseListAdapter
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.shortvideo.model.ShortVideoEntity
import com.jalbetra.news.util.BlurTransformation
import com.renlabex.cms.App

/**
 * The listener is called only from the close control, never for taps on the row itself.
 */
class ShortVideoAdapter(data: List<ShortVideoEntity>, private val mListener: ItemClickListener<Any?>) :
        BaseListAdapter<ShortVideoEntity, RecyclerView.ViewHolder>() {

    init {
        // This is the only place the constructor data enters the adapter; later changes go through
        // BaseListAdapter.
        appendAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false gives the view the RecyclerView's layout params
        // but leaves adding it to the RecyclerView.
        val view = LayoutInflater.from(App.getContext()).inflate(R.layout.item_short_video, parent, false)
        return ShortVideoholder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShortVideoholder) {
            val entity = items[position]
            if (holder.mImg != null) {
                if (!TextUtils.isEmpty(entity.image)) {
                    // The blur is applied after the centre crop, and dontAnimate skips Glide's
                    // fade so a recycled row swaps its image at once.
                    Glide.with(Appli.getInstance())
                            .load(entity.image)
                            .apply(RequestOptions().centerCrop().dontAnimate().transform(BlurTransformation(25, 4)))
                            .into(holder.mImg)
                } else {
                    // Holders are recycled, so without this a row with no image would keep the
                    // previous entity's cover.
                    holder.mImg.setImageBitmap(null)
                }
                // The name is unique per position, for example position 3 gives "image3", which
                // lets a shared-element transition find this view.
                ViewCompat.setTransitionName(holder.mImg, "image$position")
            }
            if (holder.mTitle != null) {
                holder.mTitle.text = entity.title
            }
            // Type 1 hides both the ad layout and the label. Any other type shows the ad layout
            // and the label, and hides only the ad image.
            if(entity.type == 1){
                // Both branches set every visibility they touch explicitly, because a recycled
                // holder keeps whatever the previous entity set.
                if (holder.mAdlayout != null) {
                    holder.mAdlayout.visibility = View.GONE
                }
                if (holder.mAdLabel != null){
                    holder.mAdLabel.visibility = View.GONE
                }
            }else {
                if (holder.mAdlayout != null) {
                    holder.mAdlayout.visibility = View.VISIBLE
                }
                if (holder.mAdLabel != null){
                    holder.mAdLabel.visibility = View.VISIBLE
                }
                if (holder.mAdImg != null){
                    holder.mAdImg.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Declared inner so the close handler can reach mListener.
     */
    inner class ShortVideoholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImg: ImageView? = itemView.findViewById(R.id.id_item_short_video_img)
        val mTitle: TextView? = itemView.findViewById(R.id.id_item_short_video_title)
        val mAdlayout: RelativeLayout? = itemView.findViewById(R.id.id_item_short_video_ad_layout)
        val mAdLabel: TextView? = itemView.findViewById(R.id.id_item_short_video_ad_label)
        val mAdImg: ImageView? = itemView.findViewById(R.id.id_item_short_video_ad)

        init {
            val close = itemView.findViewById<RelativeLayout>(R.id.id_item_short_video_close)
            close?.setOnClickListener {
                // adapterPosition is read at click time, so it reflects the current position and
                // can be RecyclerView.NO_POSITION (-1) while an adapter change is pending.
                mListener.onItemClick(it, adapterPosition, null)
            }
        }
    }
}
