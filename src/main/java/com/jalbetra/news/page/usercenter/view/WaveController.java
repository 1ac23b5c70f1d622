/*
 * Animates a WaveView through three ObjectAnimators that set its waveShiftRatio, waterLevelRatio
 * and amplitudeRatio properties by name, so WaveView needs matching float setters. setWaterLevel
 * builds them into one AnimatorSet and cancels any earlier running set, and start then plays it.
 * start does nothing before the first setWaterLevel. A WaveListener hears when the level animation
 * begins and ends. cancel stops a running set, and release also detaches the listener so it is no
 * longer called.
 */
package com.jalbetra.news.page.usercenter.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.renlabex.cms.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WaveController {
    private WaveView waveView;
    private AnimatorSet animatorSet;
    private WaveListener listener;
    private ObjectAnimator levelAnimator;
    /**
     * Length in milliseconds of the level rise only, 30000 by default; the shift and amplitude
     * animators keep their fixed 1000 ms and 5000 ms.
     */
    private int duration = 30000;

    public WaveController(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * Updates both the stored duration for later setWaterLevel calls and the current
     * levelAnimator. levelAnimator is null until setWaterLevel has run, so this needs that call
     * first.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        levelAnimator.setDuration(this.duration);
    }

    public void setWaterLevel(float level) {
        List<Animator> animators = new ArrayList<>();

        // The shift ratio runs from 0 to 1 each second at constant speed and restarts forever,
        // moving the wave sideways.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // The level rises from the given ratio to 1, slowing near the top; for example, level 0.3
        // with the default duration climbs from 0.3 to 1.0 over 30 s. Only this animator finishes,
        // so its end drives onWaveEnd while the other two keep repeating.
        levelAnimator = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", level, 1f);
        LogUtils.print("glc", "level:" + level);
        levelAnimator.setDuration(duration);
        levelAnimator.setInterpolator(new DecelerateInterpolator());
        animators.add(levelAnimator);

        // The amplitude swings from 0 to 0.05 over 5 s and back without end, because REVERSE mode
        // plays each repeat in the opposite direction.
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        // A new set each call, after the earlier one is cancelled, so an earlier level's
        // animators do not play beside these. The start and end listener goes on this call's
        // levelAnimator, the one release() reaches.
        cancel();
        animatorSet = new AnimatorSet();
        levelAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null) {
                    listener.onWaveStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onWaveEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.playTogether(animators);
    }

    public void setListener(WaveListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        if (null != animatorSet && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    /**
     * Removes the level animator's listeners, cancels the running animations
     * and drops the listener.
     */
    public void release() {
        // Listeners come off before the cancel below, so cancelling cannot call back into the
        // listener.
        if (null != levelAnimator) {
            levelAnimator.removeAllListeners();
        }
        if (null != animatorSet && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        listener = null;
    }

    public interface WaveListener {
        void onWaveStart();

        void onWaveEnd();
    }
}
