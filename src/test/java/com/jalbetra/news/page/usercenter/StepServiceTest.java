/*
 * Tests of StepService, driven by a step-counter sensor added to Robolectric's sensor manager. The
 * service registers its listener asynchronously, so each test polls for up to twenty seconds until
 * the listener is present. The first test feeds cumulative counter readings and checks the
 * in-memory count, then the value saved for today after a save request on RxBus. The second test
 * destroys the service and checks that neither the bus request nor a minute of timer time
 * overwrites a count stored elsewhere.
 */
package com.jalbetra.news.page.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.ContentDbHelper;
import com.renlabex.cms.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    /**
     * Builds an event whose single value is the counter's running total, which is how a
     * step-counter sensor reports.
     */
    private static SensorEvent counter(Sensor sensor, float total) {
        return SensorEventBuilder.newBuilder(sensor, new float[]{total}).build();
    }

    @Test
    public void stepsAreCountedFromTheSensorAndSavedForToday() throws InterruptedException {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(sensor);
        StepService service = Robolectric.buildService(StepService.class).create().get();
        // Polls every 20 ms, up to 1000 times, until the service's listener is registered.
        for (int i = 0; i < 1000 && !sensors.hasListener(service); i++) {
            Thread.sleep(20);
        }
        assertTrue(sensors.hasListener(service));
        int stored = service.getStepCount(); //今天已保存的步数

        // Only differences between readings count. The first reading sets the starting point, then
        // 5003 and 5010 add 3 and 7, giving stored plus 10.
        sensors.sendSensorEventToListeners(counter(sensor, 5000));
        sensors.sendSensorEventToListeners(counter(sensor, 5003));
        sensors.sendSensorEventToListeners(counter(sensor, 5010));
        assertEquals(stored + 10, service.getStepCount());

        // This tag asks the service to save. Idling the main looper runs the save before the
        // database is queried.
        RxBus.getInstance().post("save_step_count", 0);
        shadowOf(Looper.getMainLooper()).idle();
        String[] saved = new String[1];
        // queryStep answers through a callback. The one-element array lets the lambda hand the
        // data out, and it is read straight after the call.
        ContentDbHelper.getInstance().queryStep(AppUtils.getTodayDate(), (code, data) -> saved[0] = (String) data);
        // The saved data is a serialized list, and its first entry holds today's steps.
        assertEquals(String.valueOf(stored + 10), AppUtils.parseStepDataList(saved[0]).get(0).getStep());
    }

    /** 停掉的服务：不再听传感器，不再按总线或每30秒的计时把它的步数存回去 */
    @Test
    public void stoppedServiceNoLongerCountsNorSaves() throws InterruptedException {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create();
        StepService service = controller.get();
        for (int i = 0; i < 1000 && !sensors.hasListener(service); i++) {
            Thread.sleep(20);
        }
        // Destroying the service must unregister its sensor listener.
        controller.destroy();
        assertFalse(sensors.hasListener(service));

        String today = AppUtils.getTodayDate();
        ContentDbHelper.getInstance().insertOrUpdateStep(today, "4321"); // 别处存下的新步数
        // Neither this save request nor the looper time below may write the destroyed service's
        // count over 4321.
        RxBus.getInstance().post("save_step_count", 0);
        // 61 seconds covers two full 30-second save periods.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String[] saved = new String[1];
        ContentDbHelper.getInstance().queryStep(today, (code, data) -> saved[0] = (String) data);
        assertEquals("4321", AppUtils.parseStepDataList(saved[0]).get(0).getStep());
    }
}
