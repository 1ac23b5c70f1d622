/*
 * Lists withdrawal options from WithdrawNumEntity items and highlights the one at selectPosition.
 * A click stores the clicked index, reports it to the listener, and redraws every row so the old
 * and new selection both update. Callers read the choice back through position. setType only
 * affects the unit label drawn during binding, so a change appears only after rows are rebound.
 */
package com.jalbetra.news.page.usercenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalbetra.news.R
import com.jalbetra.news.page.base.BaseListAdapter
import com.jalbetra.news.page.listener.ItemClickListener
import com.renlabex.cms.net.model.uc.WithdrawNumEntity

class WithdrawNumAdapter(listenter : ItemClickListener<Any>) : BaseListAdapter<WithdrawNumEntity,WithdrawNumAdapter.ChangeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChangeViewHolder {
        return ChangeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_withdraw_num, parent, false))
    }

    override fun onBindViewHolder(holder: ChangeViewHolder, position: Int) {
        val item = items[position]
        holder.mMoney.text = item.cash.toString()
        holder.mPrice.text = item.coins.toString() + "金币"
        // 4 selects the "Q币" unit; every other value, including the default 0, selects "元".
        if (type == 4) {
            holder.mBiaoshi.text = "Q币"
        } else {
            holder.mBiaoshi.text = "元"
        }
        // selectPosition starts at 0, so the first option is highlighted before any click.
        if (position == selectPosition)
            holder.mLayout.setBackgroundResource(R.drawable.shape_ffea27_r7)
        else
            holder.mLayout.setBackgroundResource(R.drawable.shape_store_dce4ee_r7)
        // The mark is hidden first so that only the else branch can show it. Entries of type 1 to
        // 3 show a badge instead and never show the mark, even when selected.
        holder.mSelect?.visibility = View.GONE
        when (item.type) {
            1 -> {
                holder.mTips.visibility = View.VISIBLE
                holder.mTips.setBackgroundResource(R.drawable.icon_withdraw_num_newuser)//提现标记
            }
            2 -> {
                holder.mTips.visibility = View.VISIBLE
                holder.mTips.setBackgroundResource(R.drawable.icon_withdraw_num_read)//提现标记
            }
            3 -> {
                holder.mTips.visibility = View.VISIBLE
                holder.mTips.setBackgroundResource(R.drawable.icon_withdraw_num_invite)//提现标记
            }
            else -> {
                // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
                // badge lay out alike.
                holder.mTips.visibility = View.INVISIBLE

                if (position == selectPosition){
                    holder.mSelect?.visibility = View.VISIBLE
                } else{
                    holder.mSelect?.visibility = View.GONE
                }
            }
        }
    }
    private val listener: ItemClickListener<Any> = listenter
    /**
     * Written only by row clicks.
     */
    private var selectPosition = 0
    private var type = 0
    val position:Int get(){
        return selectPosition
    }

    fun setType(type:Int){
        this.type = type
    }
    inner class ChangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mMoney : TextView
        val mPrice : TextView
        val mLayout : LinearLayout
        val mTips : ImageView
        val mSelect: ImageView?
        val mBiaoshi:TextView
        init {
            mMoney = itemView.findViewById<TextView>(R.id.id_layout_withdraw_num_money)
            mPrice = itemView.findViewById<TextView>(R.id.id_layout_withdraw_num_price)
            mLayout = itemView.findViewById<LinearLayout>(R.id.id_layout_withdraw_num_layout)
            mTips = itemView.findViewById<ImageView>(R.id.id_layout_withdraw_num_tips)
            mBiaoshi = itemView.findViewById<TextView>(R.id.id_layout_withdraw_num_money_biaoshi)
            mSelect = itemView.findViewById<ImageView>(R.id.id_item_withdraw_num_btn_select)
            itemView.setOnClickListener {
                // A negative adapterPosition, which occurs while a layout change is pending, is
                // ignored.
                if (adapterPosition >= 0){
                    selectPosition = adapterPosition
                    listener.onItemClick(it, selectPosition, items[selectPosition])
                    // A full refresh rebinds both the previously selected row and the new one.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
