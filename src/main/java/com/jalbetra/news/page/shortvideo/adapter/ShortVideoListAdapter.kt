/*
 * Feeds a short-video list into a RecyclerView as content rows plus one trailing footer slot. The
 * footer is an empty view when there are no items and a load-more row otherwise. getItemViewType
 * picks the type from the position and the item count, and onCreateViewHolder inflates the
 * matching layout. Tapping a content row sends its image view, position and entity to the
 * listener. The first time an entity's row is attached to the window, the entity is marked shown
 * and passed to ShowStateManager, so it is reported once per entity instance.
 */
package com.jalbetra.news.page.shortvideo.adapter

import android.app.Activity
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalbetra.news.R
import com.jalbetra.news.page.base.BaseListAdapter
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.news.adapter.LoadMoreHolder
import com.jalbetra.news.page.shortvideo.model.ShortVideoEntity
import com.renlabex.cms.App
import com.renlabex.cms.utils.ShowStateManager

 class ShortVideoListAdapter(private val activity: Activity?, private val mListener: ItemClickListener<ShortVideoEntity>) : BaseListAdapter<ShortVideoEntity, RecyclerView.ViewHolder>() {

    /**
     * These view-type codes are returned by getItemViewType and switched on in onCreateViewHolder.
     */
    val CONTENT: Int = 1000
    val EMPTY: Int = 1008
    val LOAD_MORE: Int = 1007

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder?
        if (viewType == CONTENT) {
            val v = LayoutInflater.from(App.getContext()).inflate(R.layout.item_short_video_list, parent, false)
            holder = ShortVideoholder(v)
        } else if (viewType == EMPTY) {
            val v = LayoutInflater.from(App.getContext()).inflate(R.layout.item_empty, parent, false)
            holder = EmptyHolder(v)
        } else {
            val v = LayoutInflater.from(App.getContext()).inflate(R.layout.item_load_more, parent, false)
            holder = LoadMoreHolder(v)
        }
        return holder
    }

    // one extra slot for the footer (load-more, or the empty view when there is no data)
    override fun getItemCount(): Int {
        return items.size + 1
    }

    /**
     * With no items, the lone footer at position 0 is EMPTY, which inflates the empty layout.
     * Otherwise the slot at items.size is LOAD_MORE. For example, 3 items give CONTENT at 0 to 2 and
     * LOAD_MORE at 3.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.size == 0) {
            return EMPTY
        }
        if (position == items.size) {
            return LOAD_MORE
        }
        return CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // LoadMoreHolder has no branch here, so the load-more row is shown exactly as inflated.
        when (holder) {
            is ShortVideoholder -> {
                // A ShortVideoholder only exists for CONTENT positions, which always lie below
                // items.size, so this index is in range.
                val entity = items[position]
                if (holder.mImg != null) {
                    // The placeholder fills the view while loading, which also hides a recycled
                    // row's previous image until the new one arrives.
                    Glide.with(App.getContext())
                            .load(entity.image)
                            .apply(RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.drawable.icon_short_video_load))
                            .into(holder.mImg)
                    ViewCompat.setTransitionName(holder.mImg, "image$position")
                }
                if (holder.mTitle != null) {
                    holder.mTitle.text = entity.title
                }
                Log.d("glc", "entity.video_w: " + entity.video_w + " entity.video_h: " + entity.video_h)
            }
            is EmptyHolder -> {
                // Fills the empty footer's image with the loading background once both a context
                // and the view are available.
                if(App.getContext() != null && holder.img != null) {
                    val request = Glide.with(App.getContext()).load(R.drawable.icon_home_list_loading_bg)
                    request.into(holder.img!!)
                }
            }
        }
    }

    inner class ShortVideoholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImg: ImageView? = itemView.findViewById(R.id.id_item_short_video_img)
        val mTitle: TextView? = itemView.findViewById(R.id.id_item_short_video_title)

        init {
            itemView.setOnClickListener({
                // The bounds check keeps NO_POSITION (-1) and positions past a shrunken list from
                // indexing items.
                val pos = adapterPosition
                if (pos >= 0 && pos < (items?.size ?: 0)) {
                    mListener.onItemClick(mImg, pos, items[pos])
                }
            })
            // Attach fires each time the row scrolls back into view; the empty detach callback
            // leaves the shown state unchanged.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View?) {
                }

                override fun onViewAttachedToWindow(v: View?) {
                    val pos = adapterPosition
                    // This uses the same bounds guard as the click handler, because attach can
                    // occur while an adapter update is pending.
                    if (pos >= 0 && pos < (items?.size ?: 0)) {
                        val entity = items[pos]
                        // The flag lives on the entity, so a row scrolled off and back is attached
                        // again but sees isShow true and makes no second report.
                        if (!entity.isShow) {
                            entity.isShow = true
                            ShowStateManager.updateShowState(entity)
                        }
                    }
                }
            })
        }
    }
}
