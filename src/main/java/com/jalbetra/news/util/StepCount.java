/*
 * Counts steps from accelerometer readings through sensorListener, which the caller registers with
 * the sensor manager. A step counts when the acceleration magnitude falls back to 11.5 or below
 * after exceeding it. It must also come at least 250 ms after the previous counted step, and the
 * running total then goes to the callback.
 */
package com.jalbetra.news.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.jalbetra.news.page.usercenter.callback.StepCountListener;

/**
 * 没有计步传感器时用加速度计步：合加速度从阈值以上回落记一步，两步至少间隔250ms
 */
public class StepCount {

    private static final float THRESHOLD = 11.5f;
    private static final long MIN_INTERVAL = 250;

    private int stepCount;
    private StepCountListener callback;
    /**
     * True while the latest reading was above the threshold.
     */
    private boolean above;
    private long lastStepTime;

    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // At rest the magnitude is about gravity, 9.8, so only a jolt passes 11.5. Example: a
            // reading of 12.3 followed by 9.9 counts one step.
            float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
            if (magnitude > THRESHOLD) {
                above = true;
            } else if (above) {
                above = false;
                long now = System.currentTimeMillis();
                // A drop within 250 ms of the last step clears above but is not counted.
                if (now - lastStepTime >= MIN_INTERVAL) {
                    lastStepTime = now;
                    stepCount++;
                    if (callback != null) {
                        callback.onStepCount(stepCount);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void setStepCount(int stepCount) {
        // Sets the base that the next step increments from, so a saved total can be resumed.
        this.stepCount = stepCount;
    }

    public void setStepCountCallback(StepCountListener callback) {
        this.callback = callback;
    }
}
