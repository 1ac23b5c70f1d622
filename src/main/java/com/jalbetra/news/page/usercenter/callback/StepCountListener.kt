/*
 * Single-method callback through which implementers receive the step count as an Int.
 */
package com.jalbetra.news.page.usercenter.callback

/**
 * 步数变化（StepService与计步器的回调）
 */
interface StepCountListener {
    fun onStepCount(step: Int)
}
