/*
 * Shows one check box per hobby, checked when its name is in the comma-separated saved list. Each
 * tap is reported to the listener with the hobby's name and position. The adapter keeps no
 * selection of its own: onBindViewHolder sets each box's checked state from the saved list again.
 */
package com.jalbetra.news.page.usercenter.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.renlabex.cms.net.model.uc.HobbyEntity

/**
 * 兴趣标签：每项一个CheckBox，已保存的兴趣预先勾选，点击交给listener
 */
class HobbyAdapter(private val listener: ItemClickListener<String>) : RecyclerView.Adapter<HobbyAdapter.HobbyHolder>() {

    private val list = mutableListOf<HobbyEntity>()
    private var selected: List<String> = emptyList()

    fun setSelectedHobbies(hobbies: String?) {
        // The split is exact, so "a,b" gives a and b, but "a, b" gives " b", which matches no
        // name. Call this before setData, since it does not notify.
        selected = hobbies?.split(",") ?: emptyList()
    }

    fun setData(data: List<HobbyEntity>?) {
        list.clear()
        if (data != null) list.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HobbyHolder {
        return HobbyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hobby, parent, false) as CheckBox)
    }

    override fun onBindViewHolder(holder: HobbyHolder, position: Int) {
        val name = list[position].name ?: ""
        holder.box.text = name
        holder.box.isChecked = selected.contains(name)
        holder.box.setOnClickListener { listener.onItemClick(holder.box, holder.adapterPosition, name) }
    }

    class HobbyHolder(val box: CheckBox) : RecyclerView.ViewHolder(box)
}
