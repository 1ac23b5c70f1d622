/*
 * Reads cached JSON from UserSettingsStore, parses it and passes the result to the FloatContract
 * view. loadFloatIcon calls the view only when stored JSON exists. loadActivityDialog always calls
 * the view and passes null when nothing is stored.
 */
package com.jalbetra.news.page.news.presenter

import android.text.TextUtils
import com.jalbetra.news.page.news.contract.FloatContract
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.model.news.ActivityEntity
import com.renlabex.cms.utils.AppUtils

class FloatPresenter(val mView: FloatContract.View) : FloatContract.Presenter {

    override fun loadFloatIcon() {
        val floatIconjson = UserSettingsStore.getFloatIconList()
        // A null or empty string skips the view call entirely, unlike loadActivityDialog, which
        // reports null.
        if (!TextUtils.isEmpty(floatIconjson)) {

            val news = AppUtils.parseList<NewsEntity>(floatIconjson, NewsEntity::class.java)
            mView.showFloatIcon(news)
        }
    }

    override fun loadActivityDialog() {
        val activityObj = UserSettingsStore.getActivityDialog()
        if (TextUtils.isEmpty(activityObj)) {
            // The view is still notified with null rather than skipped.
            mView.showActivity(null)
        } else {

            val activityBean = AppUtils.fromJson(activityObj, ActivityEntity::class.java) as ActivityEntity
            mView.showActivity(activityBean)
        }
    }
}
