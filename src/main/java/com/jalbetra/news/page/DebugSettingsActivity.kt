/*
 * Debug screen for choosing which network environment is stored and whether logging is enabled.
 * Creating the activity inflates the layout, wires five buttons and fills two status labels. Each
 * button writes one value through UserSettingsStore, shows a toast telling the user to kill the
 * app and its helper process and reopen it, then calls setIde. setIde re-reads the stored values,
 * so the labels always show what was just saved.
 */
package com.jalbetra.news.page

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.renlabex.cms.common.NetConfig
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.utils.AppUtils
import kotlinx.android.synthetic.main.activity_debug_settings.*

class DebugSettingsActivity : AppCompatActivity() {

    private val LOG_TAG = "DebugSettings"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_settings)
        // Must run after setContentView, because the synthetic view properties look up views in
        // the inflated layout and would find nothing before it.
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Fills the labels with the stored state before any button is pressed.
        setIde()
        id_activity_debug_product.setOnClickListener {
            UserSettingsStore.setCurrentEnv(this@DebugSettingsActivity, NetConfig.Environment.PRODUCT)
            AppUtils.showToast(this@DebugSettingsActivity, "环境修改成功,请杀掉" + Appli.getInstance().getString(R.string.app_name) + "和" + Appli.getInstance().getString(R.string.app_name) + "辅助进程，重新打开即可生效")
            setIde()
        }
        // This button stores DEV, while the box button below stores TEST.
        id_activity_debug_test.setOnClickListener {
            UserSettingsStore.setCurrentEnv(this@DebugSettingsActivity, NetConfig.Environment.DEV)
            AppUtils.showToast(this@DebugSettingsActivity, "环境修改成功,请杀掉" + Appli.getInstance().getString(R.string.app_name) + "和" + Appli.getInstance().getString(R.string.app_name) + "辅助进程，重新打开即可生效")
            setIde()
        }
        id_activity_debug_box.setOnClickListener {
            UserSettingsStore.setCurrentEnv(this@DebugSettingsActivity, NetConfig.Environment.TEST)
            AppUtils.showToast(this@DebugSettingsActivity, "环境修改成功,请杀掉" + Appli.getInstance().getString(R.string.app_name) + "和" + Appli.getInstance().getString(R.string.app_name) + "辅助进程，重新打开即可生效")
            setIde()
        }
        id_activity_debug_open_yes.setOnClickListener {
            UserSettingsStore.setOpenLog(this@DebugSettingsActivity, true)
            AppUtils.showToast(this@DebugSettingsActivity, "打印LOG开启成功,请杀掉" + Appli.getInstance().getString(R.string.app_name) + "和" + Appli.getInstance().getString(R.string.app_name) + "辅助进程，重新打开即可生效")
            setIde()
        }
        id_activity_debug_open_no.setOnClickListener {
            UserSettingsStore.setOpenLog(this@DebugSettingsActivity, false)
            AppUtils.showToast(this@DebugSettingsActivity, "打印LOG关闭成功,请杀掉" + Appli.getInstance().getString(R.string.app_name) + "和" + Appli.getInstance().getString(R.string.app_name) + "辅助进程，重新打开即可生效")
            setIde()
        }
    }

    // Builds the environment label from the stored environment and the current NetConfig hosts.
    // For example, a stored TEST value produces the sandbox wording followed by apiHost and
    // webHost. If the stored value matches none of the three branches, the environment label keeps
    // its previous text. The log label is updated in every case.
    private fun setIde() {
        if (NetConfig.Environment.DEV == UserSettingsStore.getCurrentEnv(this@DebugSettingsActivity)) {
            id_activity_debug_ide.text = "当前环境：\n测试环境 \nBASE_URL：\n" + NetConfig.apiHost + "\nWEB_BASE_URL：\n" + NetConfig.webHost
        } else if (NetConfig.Environment.TEST == UserSettingsStore.getCurrentEnv(this@DebugSettingsActivity)) {
            id_activity_debug_ide.text = "当前环境：\n沙盒环境 \nBASE_URL：\n" + NetConfig.apiHost + "\nWEB_BASE_URL：\n" + NetConfig.webHost
        } else if (NetConfig.Environment.PRODUCT == UserSettingsStore.getCurrentEnv(this@DebugSettingsActivity)) {
            id_activity_debug_ide.text = "当前环境：\n正式环境 \nBASE_URL：\n" + NetConfig.apiHost + "\nWEB_BASE_URL：\n" + NetConfig.webHost
        }
        // Reads the log flag from the store rather than from the last click, so it matches
        // whatever was persisted.
        id_activity_debug_open_log.text = "是否开启打印Log：已${if (UserSettingsStore.isOpenLog(this@DebugSettingsActivity)) "开启" else "关闭"}"
    }
}
