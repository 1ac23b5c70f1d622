/*
 * Lets the user view and rearrange news tabs in a four-column grid. init builds the adapter, grid
 * and drag support, and data() then fetches the tab list. The fetched tabs are flattened into one
 * list: a "我的" header, the user's tabs, a "推荐" header, then any tabs not in the user's list.
 * Clicking an item sends its tab string to storeTab, and on success "update_tab_info" is posted on
 * RxBus so other screens can reload their tabs.
 */
package com.jalbetra.news.page.news.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.news.adapter.DragCallback
import com.jalbetra.news.page.news.adapter.TabAdapter
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.news.TabEntity
import com.renlabex.cms.net.model.news.TabListEntity
import com.renlabex.cms.utils.RxBus
import kotlinx.android.synthetic.main.activity_tab.*
import java.util.concurrent.TimeUnit

class NewsTabEditActivity : BaseActivity(), ItemClickListener<String> {

    /**
     * Created in setupView; later calls use ?. so a result that arrives without an adapter is
     * dropped.
     */
    private var mAdapter: TabAdapter? = null
    
    override fun layoutID() = R.layout.activity_tab

    override fun init() {
        setupView()
    }

    override fun data() {
        super.data()
        getUserTabList()
    }


    private fun setupView() {
        mAdapter = TabAdapter(this)

        toolbar?.setTitle("")
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener { finish() }

        val layoutManager = GridLayoutManager(this@NewsTabEditActivity, 4)
        // Entries with tabType 0 take one of the four cells. Every other entry spans the full row,
        // including the two headers built with types 1 and 2 and any position where getItem
        // returns null.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val tabEntity = mAdapter?.getItem(position)
                return if (tabEntity != null && tabEntity.tabType == 0) {
                    1
                } else {
                    layoutManager.spanCount
                }
            }
        }

        rv_my_tablist?.layoutManager = layoutManager
        rv_my_tablist?.adapter = mAdapter
        rv_my_tablist?.setHasFixedSize(true)

        // Attaching the ItemTouchHelper lets DragCallback handle drag gestures on the grid's
        // items.
        val callback = DragCallback(mAdapter, true)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(rv_my_tablist)
    }


    private fun getUserTabList() {
        ApiClient
                .getApi().getTabList().compose(RxTransformers.forActivity(this@NewsTabEditActivity)).subscribe(object : ResponseObserver<TabListEntity>() {
            override fun onResult(tabListEntity: TabListEntity) {
                val tabEntityList = mutableListOf<TabEntity>()
                //我的
                val tabEntityMy = TabEntity(1001, "我的", 1)
                tabEntityList.add(tabEntityMy)

                tabEntityList.addAll(tabListEntity.userTabList)

                //推荐
                val tabEntityRecommend = TabEntity(1002, "推荐", 2)
                tabEntityList.add(tabEntityRecommend)

                // The value is the position of the "推荐" header: with 3 user tabs, the header is at
                // 0, the tabs at 1–3 and "推荐" at 4.
                mAdapter?.setItemType(tabListEntity.userTabList.size + 1)
                // notInUserTabList is null-checked and skipped when empty, so the list can end
                // with the "推荐" header.
                if (tabListEntity.notInUserTabList != null && tabListEntity.notInUserTabList.size > 0) {
                    //领域推荐
                    tabEntityList.addAll(tabListEntity.notInUserTabList)
                }
                // The entries are appended to whatever the adapter already holds, and then the
                // whole grid redraws.
                mAdapter?.appendAll(tabEntityList)
                mAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(e: Throwable, code: String, errorMsg: String) {

            }
        })
    }


    override fun onItemClick(view: View?, position: Int, tabStr: String) {
        storeInfoTab(tabStr)
    }

    private fun storeInfoTab(tab: String) {
        // debounce drops any response that is followed by another within 1000 ms, so only the last
        // one reaches onResult.
        ApiClient.getApi().storeTab(tab).debounce(1000, TimeUnit.MILLISECONDS).compose(RxTransformers.forActivity(this@NewsTabEditActivity)).subscribe(object : ResponseObserver<Any>() {
            override fun onResult(o: Any) {
                //通知Tab界面更新数据
                RxBus.getInstance().post("update_tab_info", true)

            }

            override fun onFailure(e: Throwable, code: String, errorMsg: String) {

            }
        })
    }

    override fun onClick(v: View) {
    }
}
