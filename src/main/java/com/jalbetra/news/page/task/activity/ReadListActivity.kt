/*
 * Sets up a toolbar that closes the screen and a tab strip bound to a pager holding one
 * ReadFragment. It then reads an optional type parameter from the launching intent's data to
 * decide whether to select a tab.
 */
package com.jalbetra.news.page.task.activity

import android.text.TextUtils
import android.view.View

import com.jalbetra.news.R
import com.jalbetra.news.page.video.adapter.TabPagerAdapter
import com.jalbetra.news.page.task.fragment.ReadFragment
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.utils.AppUtils
import kotlinx.android.synthetic.main.activity_read.*

class ReadListActivity : BaseActivity() {

    private var fragmentAdapter: TabPagerAdapter? = null
    override fun init() {
        id_activity_read_toolbar?.title = ""
        setSupportActionBar(id_activity_read_toolbar)
        id_activity_read_toolbar?.setNavigationOnClickListener {
            finish()
        }
        // The tab strip is bound before the adapter is set, so its tabs follow the adapter's
        // pages.
        id_activity_read_tab?.setupWithViewPager(id_activity_read_pager)
        fragmentAdapter = TabPagerAdapter(supportFragmentManager)
        id_activity_read_pager?.adapter = fragmentAdapter
        fragmentAdapter?.addFragment(ReadFragment.newInstance(""), "")
        fragmentAdapter?.notifyDataSetChanged()
        val minWidth: Int = 10
        AppUtils.adjustTabPadding(id_activity_read_tab, minWidth)
        // A missing URI or type parameter falls back to the same string the check below compares
        // against.
        val uri = intent.data
        val type = uri?.getQueryParameter("type") ?: ""
        if (TextUtils.equals(type, "")) {
            id_activity_read_tab?.getTabAt(1)?.select()
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_read
    }

    override fun onClick(v: View?) {

    }
}
