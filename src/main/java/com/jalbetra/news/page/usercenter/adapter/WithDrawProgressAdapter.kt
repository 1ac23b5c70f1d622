/*
 * Draws a row of numbered step cells for a withdraw quota. Only the first entity matters, and its
 * totalProgress sets the number of cells.
 */
package com.jalbetra.news.page.usercenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalbetra.news.R
import com.jalbetra.news.page.base.BaseListAdapter
import com.renlabex.cms.net.model.uc.WithdrawNumEntity

/**
 * 提现额度的进度：一个额度展开成totalProgress格，依次标出步数
 */
class WithDrawProgressAdapter : BaseListAdapter<WithdrawNumEntity, WithDrawProgressAdapter.ProgressViewHolder>() {

    override fun getItemCount(): Int {
        // No items, or a null totalProgress, gives zero cells; a totalProgress of 5 gives five
        // cells.
        return if (items.isEmpty()) 0 else items[0].totalProgress ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        return ProgressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_progress, parent, false))
    }

    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
        // Labels are one-based, so positions 0 to 4 show 1 to 5.
        holder.mStep.text = (position + 1).toString()
    }

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mStep: TextView = itemView.findViewById(R.id.id_item_withdraw_progress_step)
    }
}
