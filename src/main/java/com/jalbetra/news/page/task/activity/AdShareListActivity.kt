/*
 * Shows a list of shareable ad entries under three tabs, loading each tab's list through the
 * presenter and showing the results in a RecyclerView. The selected tab index goes to the
 * presenter, which calls back setData with a status. setData drops any result whose status no
 * longer matches the selected tab. Tapping an item's share button, when the item has at least one
 * image, makes the presenter share it, record it and report it. Activity results are passed on to
 * UMShareAPI so that share flows returning through them can finish.
 */
package com.jalbetra.news.page.task.activity

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout

import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.task.Presenter.AdShareContract
import com.jalbetra.news.page.task.Presenter.AdSharePresenter
import com.jalbetra.news.page.task.tasklist.AdShareAdapter
import com.jalbetra.news.page.widget.HorizontalDividerItemDecoration
import com.umeng.socialize.UMShareAPI
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.NetConfig
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.utils.AdJumpHelper
import kotlinx.android.synthetic.main.activity_adsharelist.*

class AdShareListActivity : BaseActivity(),
        TabLayout.OnTabSelectedListener, ItemClickListener<NewsEntity>, AdShareContract.View {

    // Created in init with this activity as its view; the safe calls skip work if init has not
    // run.
    private var presenter: AdShareContract.Presenter? = null
    private var adapter: AdShareAdapter? = null
    // Index of the tab whose list was last requested; starts at 0 for the first tab and changes
    // only in onTabSelected.
    private var tabPosition: Int = 0
    override fun init() {
        presenter = AdSharePresenter(this)
        initToolbar()
        initTabLayout()
        id_activity_ad_share_list_view.layoutManager = LinearLayoutManager(this)
        id_activity_ad_share_list_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(activityContext).sizeResId(R.dimen.sp_12).colorResId(R.color.color_ebebeb).build())
        adapter = AdShareAdapter(this)
        id_activity_ad_share_list_view.adapter = adapter
    }

    // The first load happens here because the tab listener is added only after the tabs exist, so
    // adding the first tab does not call onTabSelected.
    override fun afterInit() {
        super.afterInit()
        presenter?.loadList(tabPosition)
    }

    private fun initToolbar() {
        id_activity_ad_share_list_toolbar.title = ""
        setSupportActionBar(id_activity_ad_share_list_toolbar)
        id_activity_ad_share_list_toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    // Adds tabs at positions 0 to 2, which match the cases in getCustomView and the status values
    // that setData compares.
    private fun initTabLayout() {
        id_activity_ad_share_list_tab_layout.addTab(id_activity_ad_share_list_tab_layout.newTab().setCustomView(getCustomView(0)))
        id_activity_ad_share_list_tab_layout.addTab(id_activity_ad_share_list_tab_layout.newTab().setCustomView(getCustomView(1)))
        id_activity_ad_share_list_tab_layout.addTab(id_activity_ad_share_list_tab_layout.newTab().setCustomView(getCustomView(2)))
        id_activity_ad_share_list_tab_layout.addOnTabSelectedListener(this)
    }

    // Position 0 gets the selected-tab background, 1 the center shape, and any other position the
    // plain tab background; all three set the same text.
    private fun getCustomView(position: Int): View {
        val customView = LayoutInflater.from(this).inflate(R.layout.tab_ad_share_list, null, false)
        if (position == 0) {
            customView.findViewById<CheckBox>(R.id.id_tab_text).text = ""
            customView.findViewById<RelativeLayout>(R.id.id_tab_layout).setBackgroundResource(R.drawable.shape_ad_share_list_select_tab_bg)
        } else if (position == 1) {
            customView.findViewById<CheckBox>(R.id.id_tab_text).text = ""
            customView.findViewById<RelativeLayout>(R.id.id_tab_layout).setBackgroundResource(R.drawable.shape_change_tab_center_bg)
        } else {
            customView.findViewById<CheckBox>(R.id.id_tab_text).text = ""
            customView.findViewById<RelativeLayout>(R.id.id_tab_layout).setBackgroundResource(R.drawable.shape_ad_share_list_tab_bg)
        }
        return customView
    }

    override fun layoutID(): Int {
        return R.layout.activity_adsharelist
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_ad_share_list, menu)
        return true
    }

    // Every menu item opens the same URL through AdJumpHelper, then returns the superclass result.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AdJumpHelper.openUrlWithToken("", NetConfig.ExtraUrls.slot2)
        return super.onOptionsItemSelected(item)
    }

    // A null tab counts as position 0. The adapter is cleared before the new load so the previous
    // tab's rows are not shown while it loads.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tabPosition = tab?.position ?: 0
        adapter?.clearSilently()
        adapter?.setSelectedTab(tabPosition)
        presenter?.loadList(tabPosition)
    }

    // Reselecting a tab does not reload its list.
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    // Only clicks on the share button act. The entity needs a non-empty images list: null images
    // give size 0, so nothing happens.
    override fun onItemClick(v: View?, pos: Int, entity: NewsEntity?) {
        when (v?.id) {
            R.id.id_layout_ad_share_btn -> {
                if ((entity?.images?.size ?: 0) > 0) {
                    entity?.let {
                        presenter?.shareWithImages(this, it)
                        presenter?.recordShare(it)
                        // sid and slot_id are passed to the report as strings.
                        presenter?.reportShare(it.sid.toString(),it.slot_id.toString())
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
    }

    // status is the tab index the data was requested for. For example, a tab 0 response that
    // arrives after the user switched to tab 2 is dropped. A null list leaves the shown rows
    // unchanged.
    override fun setData(news: List<NewsEntity>?, status: Int) {
        if (id_activity_ad_share_list_tab_layout.selectedTabPosition != status) {
            return
        }
        if (news == null) {
            return
        }
        // Clearing before adding replaces the rows instead of appending, and a single
        // notifyDataSetChanged refreshes the whole list.
        adapter?.clearSilently()

        adapter?.addData(news)
        adapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
        }
    }

}
