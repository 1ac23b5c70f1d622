/*
 * Shows the normal withdraw page, then opens the new-user dialog on top once super.afterInit() has
 * finished setup.
 */
package com.jalbetra.news.page.usercenter.activity

import com.renlabex.cms.widget.CenterDialog

/**
 * 新手提现：登录后有新手奖励时打开，提现页上先弹出新手提现框
 */
class NewUserWithDrawActivity : WithdrawCashActivity() {

    override fun afterInit() {
        super.afterInit()
        CenterDialog.showDialogNewUser(this)
    }
}
