/*
 * Lists viewed news, one row with title and date per NewsHistoryEntity. clear() and setData()
 * change the list without notifying, and setData appends. Replacing the data therefore means
 * calling clear(), then setData(), then a notify method.
 */
package com.jalbetra.news.page.usercenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalbetra.news.R
import com.renlabex.cms.net.model.news.NewsHistoryEntity

/**
 * 浏览记录：标题与阅读时间
 */
class NewsHistoryAdapter : RecyclerView.Adapter<NewsHistoryAdapter.HistoryHolder>() {

    private val list = mutableListOf<NewsHistoryEntity>()

    fun clear() {
        list.clear()
    }

    /**
     * The elements are added to the adapter's own list, so later additions to or removals from the
     * passed list do not show here.
     */
    fun setData(data: MutableList<NewsHistoryEntity>) {
        list.addAll(data)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        return HistoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news_history, parent, false))
    }

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        holder.title.text = list[position].title
        holder.date.text = list[position].date
    }

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class HistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.id_item_news_history_title)
        val date: TextView = itemView.findViewById(R.id.id_item_news_history_date)
    }
}
