/*
 * Placeholder row for an empty list. It looks up its image view once, and bind sets a fixed
 * loading background on it. The field is nullable, so bind does nothing if the layout lacks that
 * id.
 */
package com.jalbetra.news.page.shortvideo.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.jalbetra.news.R

/**
 * 列表为空时的占位条目
 */
class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var img: ImageView? = itemView.findViewById(R.id.id_item_empty_img)

    fun bind() {
        img?.setImageResource(R.drawable.icon_home_list_loading_bg)
    }
}
