/*
 * A bare Activity that shows a centered image dialog from its "image" extra and opens the "url"
 * extra through AdJumpHelper when the image is clicked.
 */
package com.jalbetra.news.page.news.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.widget.CenterDialog

/**
 * 活动弹窗的宿主：透明页面，弹窗关闭时finish()只关掉它，首页留着。点击图片打开活动页面
 */
class ActivityPopupActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        // A missing image extra becomes an empty string; url may be null and is passed on as is.
        CenterDialog.showDialogActivity(this, intent.getStringExtra("image") ?: "", View.OnClickListener { AdJumpHelper.openUrlWithToken("", url) })
    }
}
