/*
 * Hosts a single message list fragment under a three-tab bar and reports message state to the rest
 * of the app over RxBus. Setup runs through init(): it builds the toolbar, adds the fragment only
 * once, and then fills the tabs. Each tab selection is broadcast as "update_message_list" with the
 * tab index. The list reacts to that event instead of having its fragment swapped.
 */
package com.jalbetra.news.page.usercenter.activity

import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.Toolbar
import android.view.View

import com.jalbetra.news.R
import com.jalbetra.news.page.usercenter.fragment.MessageListFragment
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.RxBus

class MessageActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    var isEdit: Boolean = false
    /**
     * Both views are looked up on first access, so neither may be touched before the layout is in
     * place.
     */
    private val mTabLayout by lazy {
        findViewById(R.id.id_activity_message_tablayout) as TabLayout
    }
    private val mToolbar by lazy {
        findViewById(R.id.id_activity_message_toolbar) as Toolbar
    }

    override fun layoutID(): Int = R.layout.activity_message

    /**
     * This runs at construction, before any view exists, so the "update_message_icon" event with
     * false goes out as soon as the screen object is created.
     */
    init {
        RxBus.getInstance().post("update_message_icon", false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    override fun init() {
        initToolbar()
        initFragment()
        initTabLayout()
        initClick()
    }

    fun initToolbar() {
        mToolbar.title = ""
        setSupportActionBar(mToolbar)
        mToolbar.setNavigationOnClickListener { finish() }

    }

    fun initFragment() {
        // After a rotation the fragment manager has brought the list back already.
        if (supportFragmentManager.findFragmentById(R.id.id_activity_message_content) != null) return
        supportFragmentManager.inTransaction {
            add(R.id.id_activity_message_content, MessageListFragment())
        }
    }


    fun initTabLayout() {
        mTabLayout.addTab(mTabLayout.newTab().setText("文章"))
        mTabLayout.addTab(mTabLayout.newTab().setText("公告"))
        mTabLayout.addTab(mTabLayout.newTab().setText("通知"))
        AppUtils.adjustTabPadding(mTabLayout, 10)
        // The listener is registered after the tabs are added, so the automatic selection of the
        // first added tab fires no event. Only later selections post.
        mTabLayout.addOnTabSelectedListener(this)
    }

    fun initClick() {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The index is 0, 1 or 2, following the order in which the tabs were added above.
        RxBus.getInstance().post("update_message_list", tab?.position as Int)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }


    /**
     * Commits right after the block runs, so each call makes one separate transaction.
     */
    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
        val fragmentTransaction = beginTransaction()
        fragmentTransaction.func()
        fragmentTransaction.commit()
    }
}
