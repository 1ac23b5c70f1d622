package com.jalbetra.news.page.other.activity

/**
 * 看视频任务页（TaskNavActivity）：同一个网页页面，参数放在intent的extras里
 */
typealias WebActivity = NewWebActivity
