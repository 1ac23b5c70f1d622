package com.jalbetra.news.page.usercenter.adapter

import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.renlabex.cms.ad.upload.model.NewsEntity

/**
 * 顶部横向导航
 */
class NavigationAdapter(listener: ItemClickListener<NewsEntity>) : UcMenuAdapter(listener, R.layout.item_user_navigation)
