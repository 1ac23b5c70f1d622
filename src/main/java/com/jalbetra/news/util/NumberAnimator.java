package com.jalbetra.news.util;

import android.widget.TextView;

import com.renlabex.cms.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 数字滚动动画
 *
 */
public class NumberAnimator {
    private static final int PERCENT_SCALE = 100;

    /**
     * 设置带动画的数字，默认时间为500ms
     *
     * @param tv
     * @param value
     */
    public static void setAnimatedNumber(TextView tv, float value) {
        setAnimatedNumber(tv, value, 500L);
    }


    /**
     * 设置带动画的数字，可以指定滚动时间
     *
     * @param tv
     * @param value
     * @param duration
     */
    public static void setAnimatedNumber(TextView tv, float value, long duration) {
        // Zero skips the animation and shows "0.00". Animated values are shown with no decimals.
        if (value == 0) {
            tv.setText(formatFloat(value, 2));
            return;
        }
        // The step count is about the duration in seconds times 100, so the default 500 ms gives
        // 50 steps.
        Float[] steps = buildSteps(value, (int) (duration / (float) 1000 * PERCENT_SCALE));
        StepRunnable runnable = new StepRunnable(tv, steps, duration);
        tv.removeCallbacks(runnable);
        tv.post(runnable);

    }

    /**
     * Each increment is random in [0, 2 * |end| / iteration), which averages |end| / iteration, so
     * the list holds about iteration values; it is at least 0.01, so small values end too. It
     * always starts at 0, moves toward end's sign and ends exactly at end. Running sums are rounded
     * to 2 decimals.
     */
    private static Float[] buildSteps(float end, int iteration) {
        Random random = new Random();
        float tempValue = Math.abs(end);
        float temp = 0f;
        List<Float> stepArray = new LinkedList<>();
        stepArray.add(0f);
        while (true) {
            float next = Math.max(0.01f, roundFloat(random.nextFloat() * Math.abs(end) * 2.0f / iteration, 2));
            System.out.println("next:" + next);
            tempValue -= next;
            if (tempValue >= 0) {
                temp = roundFloat(temp + Math.signum(end) * next, 2);
                stepArray.add(temp);
            } else {
                break;
            }
        }
        stepArray.add(end);

        return stepArray.toArray(new Float[0]);
    }

    public static String formatFloat(float value, int bitNum) {

        // A fixed locale keeps the '.' separator, so roundFloat and formatNumber can parse it back.
        return String.format(Locale.US, "%." + bitNum + "f", value);
    }

    public static float roundFloat(float value, int bitNum) {
        String str = formatFloat(value, bitNum);
        return toFloat(str);
    }

    public static float toFloat(String str) {
        return Float.parseFloat(str);
    }

    static class StepRunnable implements Runnable {
        private final TextView view;
        private Float[] steps;
        private int index = 0;
        private long delayMillis;

        StepRunnable(TextView view, Float[] steps, long duration) {
            this.view = view;
            this.steps = steps;

            // Integer division spreads the duration over all steps. For example, 500 ms over 52
            // steps is 9 ms per step.
            delayMillis = (duration / steps.length);
        }

        @Override
        public void run() {
            // Reposting stops after the last step, which is always the exact target value.
            if (index <= steps.length - 1) {
                float next = steps[index++];
                String value = formatFloat(next, 0);
                view.setText(AppUtils.formatNumber(value));

                view.removeCallbacks(this);
                view.postDelayed(this, delayMillis);
            } else {
                view.removeCallbacks(this);
            }
        }
    }
}
