/*
 * Shows one type of task as a two-column grid, filled by ReadPresenter through the
 * ReadContract.View callback setAdList. The type comes from the "type" argument set by
 * newInstance. It picks the title, the presenter request, the adapter mode and the description
 * text. lazyLoad asks for data once the view exists and userVisible is true. onPause sets isJump,
 * so the list is fetched again when the user comes back.
 */
package com.jalbetra.news.page.task.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.jalbetra.news.R
import com.jalbetra.news.page.task.Presenter.ReadContract
import com.jalbetra.news.page.task.Presenter.ReadPresenter
import com.jalbetra.news.page.task.adapter.ReadAdapter
import com.jalbetra.news.page.widget.HorizontalDividerItemDecoration
import com.jalbetra.news.page.widget.VerticalDividerItemDecoration
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.net.UserSettingsStore
import kotlinx.android.synthetic.main.fragment_read.*

class ReadFragment : BaseFragment(),ReadContract.View {

    // Created in init; it stays null until then, hence the safe calls.
    private var mPresenter: ReadContract.Presenter? = null

    /** 广告列表Adapter  */
    var mAdapter: ReadAdapter? = null

    // Set in onPause and cleared in lazyLoad, so onResume reloads only after a pause.
    var isJump = false

    private var mType: String? = ""

    companion object {
        /**
         * Abstract实例化工厂,设置参数:type.
         */
        fun newInstance(type: String): ReadFragment {
            // init reads this value back under the same "type" key; later code asserts it is
            // non-null with !!.
            val readFragment = ReadFragment()
            val args = Bundle()
            args.putString("type", type)
            readFragment.arguments = args
            return readFragment
        }
    }

    override fun init(view: View?) {
        mPresenter = ReadPresenter(this)
        mType = arguments?.getString("type")
        // Both divider decorations use the same 12sp size and color, so the gaps between columns
        // and between rows match.
        id_fragment_read_list.layoutManager = GridLayoutManager(context, 2)
        id_fragment_read_list.addItemDecoration(
            VerticalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.sp_12)
                .colorResId(R.color.color_ebebeb)
                .build()
        )
        id_fragment_read_list.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.sp_12)
                .colorResId(R.color.color_ebebeb)
                .build()
        )
        // Throws if the fragment was built without a "type" argument, that is, not through
        // newInstance.
        mAdapter = ReadAdapter(mType!!)
        id_fragment_read_list.adapter = mAdapter
        id_fragment_read_list.isNestedScrollingEnabled = true

        // "kkz" gives 每天一次任务; any other type, null included, gives 计时任务.
        val title = if (TextUtils.equals("kkz", mType)) "每天一次任务" else "计时任务"
        id_fragment_read_title.text = title
    }

    override fun data() {
        super.data()
        if (userVisible) userVisibleHint = true
    }

    override fun layoutID() = R.layout.fragment_read

    override fun lazyLoad() {
        super.lazyLoad()
        // Nothing is requested until the view is created and visible. isJump is reset either way.
        if (viewCreated && userVisible) {
            mPresenter?.loadAdList(mType!!)
        }
        isJump = false
    }

    override fun onResume() {
        super.onResume()
        if (isJump) {
            lazyLoad()
        }
    }

    override fun onPause() {
        super.onPause()
        isJump = true
    }

    override fun setAdList(data: List<NewsEntity>?) {
        // Old items are dropped first, so each response replaces the list instead of appending to
        // it.
        mAdapter?.clearSilently()
        if (data != null && data.size > 0) {
            id_layout_data_status_layout?.visibility = View.GONE
            // The description comes from stored settings for the type, kkz or jsz; a null or empty
            // value hides the description block.
            val desc: CharSequence? = if (TextUtils.equals("kkz", mType)) UserSettingsStore.getKkzDesc() else UserSettingsStore.getJszDesc()
            if (TextUtils.isEmpty(desc)) {
                id_fragment_read_desc_layout?.visibility = View.GONE
            } else {
                id_fragment_read_desc_layout?.visibility = View.VISIBLE
                id_fragment_read_desc_content?.text = desc
            }
            mAdapter?.setData(data)
            mAdapter?.notifyDataSetChanged()
        } else {
            // A null or empty list shows the status layout with its no-tasks text and hides the
            // description.
            id_layout_data_status_layout?.visibility = View.VISIBLE
            mAdapter?.notifyDataSetChanged()
            id_layout_data_status_text?.text = "暂时没有任务"
            id_fragment_read_desc_layout?.visibility = View.GONE
        }
    }
}
