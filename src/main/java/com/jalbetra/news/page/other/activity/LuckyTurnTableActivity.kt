/*
 * Overrides only the base activity's click handler and leaves it empty.
 */
package com.jalbetra.news.page.other.activity

import android.view.View
import com.renlabex.cms.common.base.BaseActivity

/**
 * 幸运转盘：设置页的入口未接点击，页面本身在这份代码里没有内容
 */
class LuckyTurnTableActivity : BaseActivity() {

    override fun onClick(v: View?) {
    }
}
