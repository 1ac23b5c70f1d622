/*
 * Shows the user's collected items in a refreshable list and lets a tap remove one. Loading goes
 * through the presenter: data() asks it for collects, and it answers through setCollectData. That
 * method either fills the adapter or shows the status layout as an empty state. A tap passes the
 * item's md5 to cancelCollect, and a successful removal reloads the whole list through data().
 */
package com.jalbetra.news.page.usercenter.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.usercenter.adapter.MyCollectAdapter
import com.jalbetra.news.page.usercenter.contract.MyCollectContract
import com.jalbetra.news.page.usercenter.presenter.MyCollectPresenter
import com.jalbetra.news.page.widget.HorizontalDividerItemDecoration
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.net.model.uc.CollectEntity
import com.renlabex.cms.utils.AppUtils
import kotlinx.android.synthetic.main.activity_mycollect.*

class MyCollectActivity : BaseActivity(), ItemClickListener<String>,MyCollectContract.View {

    // Built at field initialization with this activity as its click listener, so taps on items
    // reach onItemClick.
    private var mAdapter: MyCollectAdapter = MyCollectAdapter(this)
    // Stays null until init() creates it, and the ?. calls below do nothing before then.
    private var mPresenter: MyCollectContract.Presenter? = null

    override fun layoutID(): Int = R.layout.activity_mycollect

    override fun onClick(v: View?) {

    }

    override fun init() {
        id_activity_mycollect_toolbar.title = ""
        setSupportActionBar(id_activity_mycollect_toolbar)
        id_activity_mycollect_toolbar.setNavigationOnClickListener {
            finish()
        }
        mPresenter = MyCollectPresenter(this,this)
        // Pull-to-refresh reuses data(), the same path as the first load.
        id_activity_mycollect_refresh.setOnRefreshListener {
            data()
        }
        id_activity_mycollect_content.layoutManager = LinearLayoutManager(this)
        id_activity_mycollect_content.addItemDecoration(HorizontalDividerItemDecoration.Builder(activityContext).
                sizeResId(R.dimen.sp_12).colorResId(R.color.color_ebebeb).build())
        id_activity_mycollect_content.adapter = mAdapter
    }

    override fun data() {
        super.data()
        id_layout_data_status_text.text = "数据加载中"
        mPresenter?.loadCollects()
    }

    override fun setCollectData(data: List<CollectEntity>?) {
        // The spinner stops in both branches, whether or not data came back.
        id_activity_mycollect_refresh.isRefreshing = false
        if (data != null && !data.isEmpty()){
            id_layout_data_status_layout.visibility = View.GONE
            // Clearing before appending makes each reload replace the list instead of extending
            // it.
            mAdapter.clearAll()
            mAdapter.appendAll(data)
        }else{
            // Null and empty results both land here: the old rows are dropped and the status text
            // switches from the loading message to the empty message.
            mAdapter.clearAll()
            id_layout_data_status_layout.visibility = View.VISIBLE
            id_layout_data_status_text.text = "暂无收藏"
        }
    }

    override fun onItemClick(view: View?, position: Int, md5: String?) {
        // The item's md5 is what cancelCollect receives; a null md5 is passed through
        // unchanged.
        mPresenter?.cancelCollect(md5)
    }

    override fun onCancelCollectSuc() {
        AppUtils.showToast(this, "删除成功")
        data()
    }

    override fun onCancelCollectfail() {
        // On failure the list is left as it is, and only a toast is shown.
        AppUtils.showToast(this, "删除失败")
    }
}
