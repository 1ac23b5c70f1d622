package com.jalbetra.news.page.usercenter.adapter

import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.renlabex.cms.ad.upload.model.NewsEntity

/**
 * 设置、帮助与反馈、未登录时的条目
 */
class SettingAdapter(listener: ItemClickListener<NewsEntity>) : UcMenuAdapter(listener, R.layout.item_naviation_menu)
