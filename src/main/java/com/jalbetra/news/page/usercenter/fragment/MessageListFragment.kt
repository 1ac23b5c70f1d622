/*
 * Shows one message list whose content follows the tab chosen elsewhere. It loads type 1 on start,
 * then reloads whenever an Int position arrives on the "update_message_list" RxBus channel,
 * requesting type position + 1, so tab 2 loads type 3. Each response replaces the adapter
 * contents. The status text shows when the list ends up empty or the request fails. Taps hand the
 * message's NewsEntity to AdJumpHelper, and the bus subscription is removed in onDestroy.
 */
package com.jalbetra.news.page.usercenter.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.usercenter.adapter.SettingAdapter
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.RxBus
import io.reactivex.Observable

/**
 * 消息列表：MessageActivity切换tab时经"update_message_list"传入tab位置，按类型（位置+1）加载
 */
class MessageListFragment : BaseFragment(), ItemClickListener<NewsEntity> {

    private val adapter = SettingAdapter(this)
    private var tabObservable: Observable<Int>? = null
    private var statusText: TextView? = null

    override fun layoutID(): Int = R.layout.fragment_message_list

    override fun init(v: View) {
        val list = v.findViewById<RecyclerView>(R.id.id_fragment_message_list)
        statusText = v.findViewById(R.id.id_fragment_message_status)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        tabObservable = RxBus.getInstance().subscribe("update_message_list", Int::class.java)
        // The empty error handler keeps a bus error from being rethrown as an unhandled RxJava
        // error.
        tabObservable?.subscribe({ loadMessages(it) }, { })
    }

    override fun data() {
        loadMessages(0)
    }

    private fun loadMessages(position: Int) {
        ApiClient.getApi().getMsgList(position + 1)
                .compose(RxTransformers.forFragment(this))
                .subscribe(object : ResponseObserver<List<NewsEntity>>() {
                    override fun onResult(result: List<NewsEntity>?) {
                        // Clearing and refilling before one notifyDataSetChanged keeps a tab
                        // switch from showing the previous tab's rows.
                        adapter.clearSilently()
                        if (result != null) adapter.addData(result)
                        adapter.notifyDataSetChanged()
                        statusText?.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                    }

                    override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                        statusText?.visibility = View.VISIBLE
                    }
                })
    }

    override fun onItemClick(view: View?, position: Int, item: NewsEntity?) {
        if (item != null) AdJumpHelper.handleAdJump(item, context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The same key and Observable instance used to subscribe are passed back, so that the bus
        // can drop this listener.
        tabObservable?.let { RxBus.getInstance().unsubscribe("update_message_list", it) }
    }
}
