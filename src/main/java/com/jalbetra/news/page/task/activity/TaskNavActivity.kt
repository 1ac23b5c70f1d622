/*
 * Shows a task list screen in one of two modes, picked from the "type" query parameter of the
 * launching intent's data URI: "click" or any other value. setupView stores that mode, sets up the
 * RecyclerView and title, and data() later asks the presenter for the matching list. The presenter
 * answers through updateList, setVideoAdview and onVisibleVideo, which fill the list, an
 * explanation block and a video row. The isPause flag makes each return from a paused state reload
 * the list.
 */
package com.jalbetra.news.page.task.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.jalbetra.news.R
import com.jalbetra.news.page.other.activity.WebActivity
import com.jalbetra.news.page.task.Presenter.TaskNavContract
import com.jalbetra.news.page.task.Presenter.TaskNavPresenter
import com.jalbetra.news.page.task.tasklist.TaskNavAdapter
import com.jalbetra.news.page.widget.HorizontalDividerItemDecoration
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.common.NetConfig
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.net.UserSettingsStore
import kotlinx.android.synthetic.main.activity_task_nav.*

class TaskNavActivity : BaseActivity(), TaskNavContract.View {
    var mPresenter: TaskNavContract.Presenter? = null
    var mAdapter: TaskNavAdapter? = null
    // Becomes "click" when the URI lacks the parameter; stays "" when there is no data URI, which
    // every check here treats as the non-click mode.
    var type: String? = ""
    // Set in onPause and cleared in onResume, so the first resume does not reload.
    private var isPause = false

    override fun init() {
        initToolbar()
        mPresenter = TaskNavPresenter(this, this)
        setupView()
    }


    private fun initToolbar() {
        id_activity_task_nav_toolbar.setTitle("")
        setSupportActionBar(id_activity_task_nav_toolbar)
        id_activity_task_nav_toolbar.setNavigationOnClickListener {
            finish()
        }
    }
    private fun setupView() {
        val data = intent.data
        if (data != null) {
            type = data.getQueryParameter("type") ?: "click"
        } else {
            // finish() does not end this method: the views below are still set up, with type ""
            // giving the non-click title.
            finish()
        }
        id_activity_task_nav_content.setLayoutManager(LinearLayoutManager(this))
        id_activity_task_nav_content.addItemDecoration(HorizontalDividerItemDecoration.Builder(activityContext)
                .sizeResId(R.dimen.sp_12)
                .colorResId(R.color.color_ebebeb)
                .build())
        mAdapter = TaskNavAdapter(type ?: "")
        id_activity_task_nav_content.setAdapter(mAdapter)
        id_activity_task_nav_content.setNestedScrollingEnabled(false)
        // Only the exact string "click" picks the first title; for example "?type=look" gives the
        // second.
        if (TextUtils.equals("click", type)) {
            id_activity_task_nav_title.setText("点点赚")
        } else {
            id_activity_task_nav_title.setText("看看赚")
        }
    }

    override fun data() {
        super.data()

        // Maps the mode to the list code the presenter loads: "click" gives "ddz", any other value
        // gives "kkz".
        if (TextUtils.equals("click", type)) {
            mPresenter?.loadTaskList("ddz")
        } else {
            mPresenter?.loadTaskList("kkz")
        }

    }


    // One flag shows or hides all five views of the video row together.
    override fun onVisibleVideo(isShow: Boolean) {
        id_activity_task_nav_video_icon.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        id_activity_task_nav_video_title.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        id_activity_task_nav_video_desc.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        id_activity_task_nav_video_progress.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        id_activity_task_nav_video_line.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    override fun updateList(list: MutableList<NewsEntity>?) {
        // A null or empty list shows the no-task status text, hides the explanation and clears the
        // adapter so rows from an earlier load disappear.
        if (list == null || list.size <= 0) {
            id_layout_data_status_layout.setVisibility(View.VISIBLE)
            mAdapter?.clearSilently()

            mAdapter?.notifyDataSetChanged()

            id_activity_task_nav_explain_layout.setVisibility(View.GONE)
            id_layout_data_status_text.setText("暂时没有任务")
            return
        }

        id_layout_data_status_layout.setVisibility(View.GONE)

        var explain = ""
        // The explanation comes from the settings store and follows the same mode choice as the
        // list code.
        if (TextUtils.equals("click", type)) {
            explain = UserSettingsStore.getDdzDesc()
        } else {
            explain = UserSettingsStore.getKkzDesc()
        }
        if (TextUtils.isEmpty(explain)) {
            id_activity_task_nav_explain_layout.setVisibility(View.GONE)

        } else {
            id_activity_task_nav_explain_desc.setText(explain)
            // If explain is non-empty but the view's text still reads empty, the layout keeps
            // whatever visibility it had before.
            if (!TextUtils.isEmpty(id_activity_task_nav_explain_desc.getText())) {
                id_activity_task_nav_explain_layout.setVisibility(View.VISIBLE)
            }
        }
        // Replaces the whole list: clear, add the new items, then one notify for the adapter.
        mAdapter?.clearSilently()
        mAdapter?.addData(list)
        mAdapter?.notifyDataSetChanged()

    }

    override fun onResume() {
        super.onResume()
        // Reloads only after a pause, so coming back from WebActivity refreshes the list.
        if (isPause) {
            data()

        }
        isPause = false
    }


    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onClick(v: View?) {

    }

    override fun setVideoAdview(entity: NewsEntity) {
        onVisibleVideo(true)
        id_activity_task_nav_video_desc.setText(entity.desc)
        id_activity_task_nav_video_progress.setText(entity.progress)
        // Each call replaces the listener; a tap opens WebActivity only when videoAdBody is
        // non-empty.
        id_activity_task_nav_video_progress.setOnClickListener {
            var body = entity.videoAdBody
            if (!TextUtils.isEmpty(body)) {
                val intent = Intent(this, WebActivity::class.java) //传递一个标题和内容对象
                intent.putExtra("title", "看视频")
                intent.putExtra("videostr", entity.videoAdBody)
                intent.putExtra("slot_id", entity.slot_id)
                intent.putExtra("incentive_level", entity.incentive_level)
                intent.putExtra("sid", entity.sid)
                // The URL is slot10 with the current user token added as the "token" query
                // parameter.
                intent.putExtra("url", NetConfig.ExtraUrls.slot10 + "?token=" + CommonConfig.AppConfig.userToken)

                startActivity(intent)
            }
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_task_nav
    }
}
