/*
 * Hosts WithdrawFragment under a title and a back button, and is open so that subclasses can add
 * steps after setup. Every click finishes the activity, because the back button is the only view
 * given this listener.
 */
package com.jalbetra.news.page.usercenter.activity

import android.view.View
import android.widget.TextView
import com.jalbetra.news.R
import com.jalbetra.news.page.withdraw.fragment.WithdrawFragment
import com.renlabex.cms.common.base.BaseActivity

/**
 * 提现页：承载WithdrawFragment
 */
open class WithdrawCashActivity : BaseActivity() {

    override fun layoutID(): Int = R.layout.activity_withdraw

    override fun init() {
        findViewById<TextView>(R.id.id_activity_withdraw_title).text = "提现"
        findViewById<View>(R.id.id_activity_withdraw_back).setOnClickListener(this)
        val fragment = WithdrawFragment()
        // commitAllowingStateLoss does not throw if the activity state was already saved, but this
        // add can be lost if that state is later restored.
        supportFragmentManager.beginTransaction().add(R.id.id_activity_withdraw_content, fragment).commitAllowingStateLoss()
        fragment.userVisibleHint = true
    }

    override fun onClick(v: View?) {
        finish()
    }
}
