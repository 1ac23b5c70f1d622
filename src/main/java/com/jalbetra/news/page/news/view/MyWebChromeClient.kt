package com.jalbetra.news.page.news.view

import android.webkit.WebChromeClient

/**
 * 页面的WebChromeClient，使用处按需覆写（如加载进度 onProgressChanged）
 */
open class MyWebChromeClient : WebChromeClient()
