/*
 * Shows the locally stored news reading history in a list, with a menu action that deletes those
 * history rows. init sets up the toolbar, the RecyclerView and its adapter, then calls getData.
 * getData's database callback clears the adapter and either fills it from the parsed result string
 * or shows the empty-state text. The clear action runs a delete and, on success, calls getData
 * again so the list is rebuilt.
 */
package com.jalbetra.news.page.usercenter.activity

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.jalbetra.news.R
import com.jalbetra.news.page.usercenter.adapter.NewsHistoryAdapter
import com.jalbetra.news.page.widget.HorizontalDividerItemDecoration
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.db.DbManager
import com.renlabex.cms.db.ResultCallback
import com.renlabex.cms.utils.ContentDbHelper
import com.renlabex.cms.utils.LogUtils
import com.renlabex.cms.utils.AppUtils
import kotlinx.android.synthetic.main.activity_newshistory.*

class NewsHistoryActivity : BaseActivity() {

    // Nullable and assigned in init; getData's callback reaches it only through safe calls.
    var mAdapter: NewsHistoryAdapter? = null

    override fun layoutID(): Int {
        return R.layout.activity_newshistory
    }

    override fun init() {
        id_activity_newshistory_toolbar.title = ""
        setSupportActionBar(id_activity_newshistory_toolbar)
        id_activity_newshistory_toolbar
                .setNavigationOnClickListener({ finish() })
        id_activity_newshistory_content.layoutManager = LinearLayoutManager(this)
        id_activity_newshistory_content
                .addItemDecoration(HorizontalDividerItemDecoration
                        .Builder(activityContext)
                        .sizeResId(R.dimen.sp_12)
                        .colorResId(R.color.color_ebebeb)
                        .build())
        mAdapter = NewsHistoryAdapter()
        id_activity_newshistory_content.adapter = mAdapter
        // Must run after mAdapter is assigned, or the callback's safe calls would do nothing.
        getData()
    }

    override fun onClick(v: View?) {

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_newshistory, menu)
        return true
    }

    private fun getData() {
        ContentDbHelper.getInstance().queryNewsHistory(object : ResultCallback<Any> {
            override fun onResult(code: Int, result: Any?) {
                LogUtils.log("history", "search  code:$code  result:$result")
                // Clearing first means a reload after deletion replaces the rows instead of
                // appending to them.
                mAdapter?.clear()
                // A null result makes result?.toString() null, which TextUtils.isEmpty treats as
                // empty, so the empty-state branch runs.
                if (!TextUtils.isEmpty(result?.toString())) {
                    id_activity_newshistory_data.visibility = View.GONE
                    mAdapter?.setData(AppUtils.parseNewsHistoryList(result?.toString()).toMutableList())
                    mAdapter?.notifyDataSetChanged()
                } else {
                    mAdapter?.notifyDataSetChanged()
                    id_activity_newshistory_data.visibility = View.VISIBLE
                    id_activity_newshistory_data.text = "暂无数据"
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Deletes rows of news_history_list whose content_id equals "history".
            R.id.id_menu_clear -> DbManager.delete("news_history_list")
                    .getWhereClause()
                    .equalTo("content_id", "history")
                    .getParent()
                    .setCallback(object : ResultCallback<String> {
                        override fun onResult(code: Int, result: String) {
                            // Reloads only when the code is 0 and the result is non-empty;
                            // otherwise the list stays as shown.
                            if (!TextUtils.isEmpty(result) && code == 0) {
                                getData()
                            }
                        }
                    })
                    .execute()
        }
        // Defers to the superclass result even after handling the clear item.
        return super.onOptionsItemSelected(item)
    }
}
