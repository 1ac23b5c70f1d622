/*
 * Limits the shared menu grid to its first 8 items unless spread. For example, 11 items show 8
 * when collapsed and 11 when spread, and 5 items show 5 either way.
 */
package com.jalbetra.news.page.usercenter.adapter

import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.renlabex.cms.ad.upload.model.NewsEntity

/**
 * 应用宫格：收起时只显示前8个
 */
class ApliAdapter(listener: ItemClickListener<NewsEntity>) : UcMenuAdapter(listener, R.layout.item_user_apli) {

    private var isSpread = false

    /**
     * This does not notify, so the caller must refresh the adapter to apply it.
     */
    fun setSpread(spread: Boolean) {
        isSpread = spread
    }

    override fun getItemCount(): Int {
        return if (isSpread) items.size else Math.min(items.size, 8)
    }
}
