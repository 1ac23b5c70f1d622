/*
 * Shows the outcome of a withdrawal from intent extras: status, amount with unit, description and
 * payout method. Only status "0" means failure; any other value, or none, shows the submitted
 * text.
 */
package com.jalbetra.news.page.usercenter.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.jalbetra.news.R
import com.renlabex.cms.common.base.BaseActivity

/**
 * 提现结果：status "0"为失败（desc为原因），其余为已提交；cash金额，type提现方式
 */
class WithdrawResultActivity : BaseActivity() {

    override fun layoutID(): Int = R.layout.activity_withdraw_result

    override fun init() {
        val status = intent.getStringExtra("status")
        val type = intent.getIntExtra("type", 0)
        findViewById<TextView>(R.id.id_activity_withdraw_result_status).text =
                if (TextUtils.equals("0", status)) "提现失败" else "提现申请已提交"
        findViewById<TextView>(R.id.id_activity_withdraw_result_cash).text =
                intent.getStringExtra("cash") + if (type == 4) "Q币" else "元"
        findViewById<TextView>(R.id.id_activity_withdraw_result_desc).text = intent.getStringExtra("desc") ?: ""
        // Types 1 to 4 map to a payout method name. Anything else, including a missing extra,
        // leaves the label blank.
        findViewById<TextView>(R.id.id_activity_withdraw_result_type).text = when (type) {
            1 -> "支付宝"
            2 -> "微信"
            3 -> "话费"
            4 -> "QQ"
            else -> ""
        }
        findViewById<View>(R.id.id_activity_withdraw_result_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        finish()
    }
}
