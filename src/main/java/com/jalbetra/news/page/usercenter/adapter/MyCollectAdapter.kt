/*
 * Lists a user's collected entries in a RecyclerView, using a one-image row or a three-image row
 * for each entry depending on how many images it has. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the title
 * and pictures from the inherited items at that position. Each holder sends taps on its delete
 * icon to the listener passed in, together with the entry's md5. A tap on the row itself builds a
 * NewsEntity from the entry and passes it to AdJumpHelper.shareNews.
 */
package com.jalbetra.news.page.usercenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalbetra.news.R
import com.jalbetra.news.page.base.BaseListAdapter
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.widget.RecycleImageView
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.model.uc.CollectEntity
import com.renlabex.cms.utils.AdJumpHelper

class MyCollectAdapter(private val listener: ItemClickListener<String>) : BaseListAdapter<CollectEntity, RecyclerView.ViewHolder>() {

    /**
     * View type codes compared in getItemViewType and onCreateViewHolder; any code other than
     * muchViewType ends up as a single row.
     */
    private val singleViewType = 1

    private val muchViewType = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder class chosen here is what onBindViewHolder checks with `is`, so the layout
        // and its holder must stay paired.
        return if (viewType == muchViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_much_collect, parent, false)
            MyCollectMuchHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_single_collect, parent, false)
            MyCollectSingleHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = items[position]
        if (holder is MyCollectSingleHolder) {
            // Null or empty images load a color resource as a placeholder, so a recycled row does
            // not keep the previous entry's picture.
            if (entity.images != null && entity.images!!.isNotEmpty()) {
                holder.image?.setLoadImageUrl(entity.images!![0], false)
            } else {
                holder.image?.setLoadImageUrl(R.color.color_eeeeee, false)
            }
            holder.title?.text = entity.title
        }
        if (holder is MyCollectMuchHolder) {
            holder.title?.text = entity.title
            if (entity.images != null) {
                // Each slot is filled only when that index exists, so two images fill slots one
                // and two, and slot three takes the placeholder instead of a recycled picture.
                if (entity.images!!.size > 0) {
                    holder.imageOne?.setLoadImageUrl(entity.images!![0], false)
                }
                if (entity.images!!.size > 1) {
                    holder.imageTwo?.setLoadImageUrl(entity.images!![1], false)
                }
                if (entity.images!!.size > 2) {
                    holder.imageThree?.setLoadImageUrl(entity.images!![2], false)
                } else {
                    holder.imageThree?.setLoadImageUrl(R.color.color_eeeeee, false)
                }
            } else {
                holder.imageOne?.setLoadImageUrl(R.color.color_eeeeee, false)
                holder.imageThree?.setLoadImageUrl(R.color.color_eeeeee, false)
                holder.imageTwo?.setLoadImageUrl(R.color.color_eeeeee, false)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val entity = items[position]
        // Example: null images, an empty list or one image give singleViewType (1); two or more
        // images give muchViewType (2).
        return if (entity.images != null && entity.images!!.size > 1) muchViewType else singleViewType
    }

    /**
     * Views come from findViewById as nullable fields, so binding and click code use ?. and simply
     * skip any view the layout lacks.
     */
    inner class MyCollectSingleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val image: RecycleImageView? = itemView.findViewById(R.id.id_item_single_collect_img)
        val delete: ImageView? = itemView.findViewById(R.id.id_item_single_collect_del)
        val title: TextView? = itemView.findViewById(R.id.id_item_single_collect_title)

        init {
            delete?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // adapterPosition is NO_POSITION for a row that is being removed or is not yet
                    // bound, and indexing items with it would throw.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // The listener receives the delete view, the row position and the entry's
                        // md5; nothing in this adapter removes the entry from items.
                        listener.onItemClick(delete, adapterPosition, items[adapterPosition].md5)
                    }
                }
            })
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Null url and title become empty strings before the item is shared. A row
                    // with no position (removed, or the list not laid out again yet) is ignored.
                    val entity = items.getOrNull(adapterPosition) ?: return
                    val news = NewsEntity()
                    news.url = entity.url ?: ""
                    news.title = entity.title ?: ""
                    // images and tabid pass through unchanged, so a null images list stays null in
                    // the shared item.
                    news.images = entity.images
                    news.tabid = entity.tabid
                    AdJumpHelper.shareNews(news)
                }
            })
        }
    }

    inner class MyCollectMuchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageOne: RecycleImageView? = itemView.findViewById(R.id.id_item_collect_img_one)
        val imageTwo: RecycleImageView? = itemView.findViewById(R.id.id_item_collect_img_two)
        val imageThree: RecycleImageView? = itemView.findViewById(R.id.id_item_collect_img_three)
        val delete: ImageView? = itemView.findViewById(R.id.id_item_much_collect_del)
        val title: TextView? = itemView.findViewById(R.id.id_item_much_collect_title)

        init {
            delete?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Uses the same guard and the same listener payload as the delete handler of
                    // the single row.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onItemClick(delete, adapterPosition, items[adapterPosition].md5)
                    }
                }
            })
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // getOrNull returns null both for NO_POSITION (-1) and for an index past the
                    // end of items, so the tap is dropped rather than throwing.
                    val entity = items.getOrNull(adapterPosition) ?: return
                    val news = NewsEntity()
                    news.url = entity.url ?: ""
                    news.title = entity.title ?: ""
                    news.images = entity.images
                    news.tabid = entity.tabid
                    // Sharing is the only action on a row tap; this holder gives the listener no
                    // call for it.
                    AdJumpHelper.shareNews(news)
                }
            })
        }
    }
}
