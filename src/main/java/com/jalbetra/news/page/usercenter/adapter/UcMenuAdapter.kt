/*
 * Serves as the shared menu adapter for the user-center sections; each subclass passes only a
 * layout. The holder looks up name and icon as nullable views, so one bind method works with
 * layouts that lack either. Clicks go to the listener with the row's NewsEntity.
 */
package com.jalbetra.news.page.usercenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jalbetra.news.R
import com.jalbetra.news.page.base.BaseListAdapter
import com.jalbetra.news.page.listener.ItemClickListener
import com.renlabex.cms.ad.upload.model.NewsEntity

/**
 * "我的"页面各栏目的菜单：图标与标题，点击交给listener
 */
open class UcMenuAdapter(private val listener: ItemClickListener<NewsEntity>, private val layoutId: Int) : BaseListAdapter<NewsEntity, UcMenuAdapter.MenuHolder>() {

    /**
     * Appends without notifying, so callers refresh the adapter themselves.
     */
    fun addData(list: List<NewsEntity>) {
        items.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {
        return MenuHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: MenuHolder, position: Int) {
        val item = items[position]
        holder.name?.text = item.title
        if (holder.icon != null) {
            // A null icon_url loads the color resource instead, which also replaces the old image
            // in a recycled row.
            Glide.with(holder.itemView.context).load(item.icon_url ?: R.color.color_eeeeee).into(holder.icon)
        }
    }

    inner class MenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView? = itemView.findViewById(R.id.id_item_user_apli_name)
        val icon: ImageView? = itemView.findViewById(R.id.id_item_user_apli_icon)

        init {
            itemView.setOnClickListener {
                // The bounds check skips clicks while the row has no position, or after items has
                // shrunk.
                if (adapterPosition >= 0 && adapterPosition < items.size) {
                    listener.onItemClick(itemView, adapterPosition, items[adapterPosition])
                }
            }
        }
    }
}
