/*
 * Pre-draw listener that starts the activity's postponed enter transition on API 21 and above,
 * then unregisters itself so it fires once; returning true lets that frame draw.
 */
package com.renlabex.cms.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver

/**
 * 绘制前启动被延迟的转场动画，并移除自身
 */
internal class PostponedTransitionListener(
    private val activity: Activity,
    private val view: View?
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startPostponedEnterTransition()
        }
        view?.viewTreeObserver?.removeOnPreDrawListener(this)
        return true
    }
}
