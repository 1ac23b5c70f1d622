/*
 * Builds the rows of a settings-style menu from NewsEntity items: each row shows a Glide-loaded
 * icon, a title, and one right-hand widget picked by the title. Ordinary rows get an arrow image,
 * the "字体大小" row gets a text label from UserSettingsStore, and the "夜间模式" row gets a switch. Row
 * clicks go to the ItemClickListener. Switch toggles go to the separate
 * OnNightCheckedChangeListener.
 */
package com.jalbetra.news.page.usercenter.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.jalbetra.news.R
import com.jalbetra.news.page.base.BaseListAdapter
import com.jalbetra.news.page.listener.ItemClickListener
import com.renlabex.cms.App
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.UserSettingsStore

class NaviationMenuAdapter(private val listener: ItemClickListener<NewsEntity>, checkChangeListener: OnNightCheckedChangeListener) : BaseListAdapter<NewsEntity, RecyclerView.ViewHolder>() {
    private val onlyNightCheckedChangeListener: OnNightCheckedChangeListener = checkChangeListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is UcSettingHolder){
            if (holder.mIcon != null) {
                // Glide is bound to the application context, so these loads are not tied to a
                // screen's lifecycle.
                val manager: RequestManager = Glide.with(App.getContext())
                // without an icon URL a placeholder color is shown
                val iconModel: Any = item.icon_url ?: R.color.color_eeeeee
                manager.load(iconModel).into(holder.mIcon)
            }
            holder.mName?.text = item.title
            // Each branch shows exactly one right-hand view and hides the other two. Because
            // holders are recycled, all three must be reset every time, or a reused row would keep
            // the previous title's widget. Titles are compared literally, so any other title gets
            // the arrow.
            if (!TextUtils.equals(item.title, "字体大小") && !TextUtils.equals(item.title, "夜间模式")){
                holder.mRightImage?.visibility = View.VISIBLE
                holder.mRightText?.visibility = View.GONE
                holder.mSwitchCompat?.visibility = View.GONE
            }  else if (TextUtils.equals(item.title, "字体大小")){
                holder.mRightImage?.visibility = View.GONE
                holder.mSwitchCompat?.visibility = View.GONE
                holder.mRightText?.visibility = View.VISIBLE
                // The label is read on each bind, so a changed setting appears only after this row
                // is rebound.
                holder.mRightText?.text = UserSettingsStore.getFontScaleLabel()
            }else{
                holder.mRightImage?.visibility = View.GONE
                holder.mRightText?.visibility = View.GONE
                holder.mSwitchCompat?.visibility = View.VISIBLE
                holder.mSwitchCompat?.isChecked = UserSettingsStore.isNightModeScaleSmall()
                holder.mSwitchCompat?.setOnCheckedChangeListener { buttonView, isChecked -> onlyNightCheckedChangeListener.onCheckedChanged(buttonView, isChecked) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        return UcSettingHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_naviation_menu, parent, false))
    }

    interface OnNightCheckedChangeListener{
        fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean)
    }

    /**
     * Inner so the click handler can read the adapter's items. The views are nullable, and binding
     * skips any that findViewById did not find.
     */
    inner class UcSettingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mName: TextView?
        val mIcon: ImageView?
        val mRightImage:ImageView?
        val mRightText:TextView?
        val mSwitchCompat: SwitchCompat?

        init {
            mName = itemView.findViewById<TextView>(R.id.id_item_user_apli_name)
            mIcon = itemView.findViewById<ImageView>(R.id.id_item_user_apli_icon)
            mRightImage = itemView.findViewById<ImageView>(R.id.id_item_user_apli_right)
            mRightText = itemView.findViewById<TextView>(R.id.id_item_user_apli_right_text)
            mSwitchCompat = itemView.findViewById<SwitchCompat>(R.id.id_item_user_apli_right_switch)
            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    // adapterPosition is negative while a layout change is pending, so both bounds
                    // are checked before indexing items.
                    if (adapterPosition >= 0 && adapterPosition < items.size){
                        // The title TextView, not the whole row, is reported as the clicked view.
                        listener?.onItemClick(mName, adapterPosition, items[adapterPosition])
                    }
                }
            })
        }
    }

}
