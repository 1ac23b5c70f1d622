/*
 * Forwards newly added package names to RxBus "install_apk". The name is the scheme-specific part
 * of the package: data URI. Intents without data, or with any other action, are dropped.
 */
package com.renlabex.cms.utils.down

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.renlabex.cms.utils.RxBus

/**
 * 应用安装广播：把安装的包名发到RxBus "install_apk"
 */
class AppInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val pkg = intent?.data?.schemeSpecificPart ?: return
        if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
            RxBus.getInstance().post("install_apk", pkg)
        }
    }
}
