package com.renlabex.cms.net.model.other

/**
 * 每日事件计数：日期与当天次数
 */
class EventEntity(val date: String?, val size: Int)
