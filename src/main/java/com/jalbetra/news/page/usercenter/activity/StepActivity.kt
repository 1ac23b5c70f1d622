/*
 * Shows today's step count against a target, the claim rule, a claim button and two ad slots,
 * driven by a StepContract presenter. data() asks the presenter for steps, the rule config and
 * both ads, and results come back through the View methods here. When the rule arrives,
 * showStepRule asks for today's steps again, so the bar and wave are redrawn with the target. The
 * wave controller and presenter are released in onDestroy.
 */
package com.jalbetra.news.page.usercenter.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jalbetra.news.R
import com.jalbetra.news.page.usercenter.contract.StepContract
import com.jalbetra.news.page.usercenter.presenter.StepPresenter
import com.jalbetra.news.page.usercenter.view.StepProgressBar
import com.jalbetra.news.page.usercenter.view.WaveController
import com.jalbetra.news.page.usercenter.view.WaveView
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.net.model.uc.StepEntity
import com.renlabex.cms.utils.AdJumpHelper

/**
 * 运动计步：今日步数（StepService）、领取规则，达标后领取金币，上下两个广告位
 */
class StepActivity : BaseActivity(), StepContract.View {

    private var presenter: StepContract.Presenter? = null
    private var waveController: WaveController? = null

    override fun layoutID(): Int = R.layout.activity_step

    override fun init() {
        findViewById<View>(R.id.id_activity_step_back).setOnClickListener { finish() }
        // Only the claim button uses the activity as its listener, so onClick below needs no id
        // check.
        findViewById<View>(R.id.id_activity_step_btn).setOnClickListener(this)
        waveController = WaveController(findViewById<WaveView>(R.id.id_activity_step_wave))
        presenter = StepPresenter(this, this)
    }

    override fun data() {
        presenter?.loadTodayStep()
        presenter?.getStepProgressConfig()
        presenter?.getTopAd()
        presenter?.getBottomAd()
    }

    override fun onClick(v: View?) {
        presenter?.claimCoins()
    }

    override fun updateStepInfo(step: Int, target: Int) {
        val bar = findViewById<StepProgressBar>(R.id.id_activity_step_progress)
        // A non-positive target leaves the bar's previous maximum in place instead of setting it
        // to zero.
        if (target > 0) bar.setMaxProgress(target)
        bar.setProgress(step)
        findViewById<TextView>(R.id.id_activity_step_count).text = step.toString()
        // Calling cancel() before setting the level and start() after it restarts the wave
        // animation at the new level on each update.
        waveController?.cancel()
        // The level is the finished fraction capped at 1. A 6000 target gives 0.5 at 3000 steps
        // and 1 at 9000 steps, and a zero target gives 0 without dividing.
        waveController?.setWaterLevel(if (target > 0) Math.min(1f, step.toFloat() / target) else 0f)
        waveController?.start()
    }

    override fun showStepRule(entity: StepEntity) {
        findViewById<TextView>(R.id.id_activity_step_rule).text = "每天走满${entity.progress}步可领取金币"
        presenter?.loadTodayStep()
    }

    override fun showTopAd(entity: NewsEntity) {
        showAd(findViewById(R.id.id_activity_step_top_ad), entity)
    }

    override fun showBottomAd(entity: NewsEntity) {
        showAd(findViewById(R.id.id_activity_step_bottom_ad), entity)
    }

    private fun showAd(view: ImageView, entity: NewsEntity) {
        view.visibility = View.VISIBLE
        // Shows the first ad image, or the color resource as a placeholder when images is null or
        // empty. The exposure is reported each time an ad is shown.
        Glide.with(this).load(entity.images?.firstOrNull() ?: R.color.color_eeeeee).into(view)
        view.setOnClickListener { AdJumpHelper.handleAdJump(entity, this) }
        AdExposureReporter.reportExposure(this, entity)
    }

    override fun showCoins(coins: Int) {
        showCoinsDialog(coins)
    }

    override fun showError(msg: String) {
        showToast(msg)
    }

    override fun onDestroy() {
        waveController?.release()
        presenter?.onDestory()
        super.onDestroy()
    }
}
