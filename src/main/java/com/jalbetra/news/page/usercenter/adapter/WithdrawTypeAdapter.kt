/*
 * Lists payout methods as single-choice buttons. The selected index lives in position, which can
 * be read from outside but is set only by a click. Binding marks a row's title selected when its
 * index matches. A click records the index, redraws every row, then passes the chosen
 * WithdrawEntity to the listener.
 */
package com.jalbetra.news.page.usercenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalbetra.news.R
import com.jalbetra.news.page.base.BaseListAdapter
import com.jalbetra.news.page.listener.ItemClickListener
import com.renlabex.cms.net.model.uc.WithdrawEntity

/**
 * 提现方式，单选；点击选中并交给listener
 */
class WithdrawTypeAdapter(private val listener: ItemClickListener<Any>) : BaseListAdapter<WithdrawEntity, WithdrawTypeAdapter.TypeViewHolder>() {

    /**
     * 选中的位置，初始为第一项
     */
    var position = 0
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        return TypeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_type, parent, false))
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        holder.mTitle.text = items[position].title
        // The parameter shadows the property, so this.position is needed to compare against the
        // stored selection.
        holder.mTitle.isSelected = position == this.position
    }

    inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTitle: TextView = itemView.findViewById(R.id.id_item_withdraw_type_title)

        init {
            // Only the button layout inside the row is clickable, not the whole item view.
            itemView.findViewById<View>(R.id.id_item_withdraw_type_btn_layout).setOnClickListener {
                if (adapterPosition >= 0) {
                    // 先记下位置：notifyDataSetChanged之后adapterPosition为-1
                    val selected = adapterPosition
                    this@WithdrawTypeAdapter.position = selected
                    notifyDataSetChanged()
                    listener.onItemClick(it, selected, items[selected])
                }
            }
        }
    }
}
