/*
 * A bound Android service that counts the user's steps and keeps today's total in ContentDbHelper.
 * On creation it loads today's stored count, registers a system-broadcast receiver and an RxBus
 * "save_step_count" subscription, registers sensors on a background thread, and starts a
 * CountDownTimer that saves and restarts itself. It reads the hardware step counter or step
 * detector, or falls back to an accelerometer-based StepCount. Every count change goes through
 * publishStepCount, which posts on RxBus and notifies the listener. currentDate ties saving to one
 * day: save writes only while it matches today, otherwise it reloads today's data.
 */
package com.jalbetra.news.page.usercenter

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.text.TextUtils
import com.jalbetra.news.page.usercenter.callback.StepCountListener
import com.jalbetra.news.util.StepCount
import com.renlabex.cms.db.ResultCallback
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.ContentDbHelper
import com.renlabex.cms.utils.LogUtils
import com.renlabex.cms.utils.RxBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date

class StepService : Service(), SensorEventListener {

    private val tag = "StepService"
    private val stepBinder = StepBinder()

    private var sensorManager: SensorManager? = null

    private var systemEventReceiver: BroadcastReceiver? = null

    /**
     * TYPE_STEP_COUNTER reports a running total, so the first reading is kept as baselineStepCount
     * and previousStepCount holds the steps since that baseline that have already been added.
     */
    private var hasRecord = false
    private var baselineStepCount = 0
    private var previousStepCount = 0
    /**
     * Created only by the accelerometer fallback, so it stays null while a hardware step sensor is
     * in use.
     */
    private var stepCounter: StepCount? = null

    private var saveStepCountObservable: Observable<Int>? = null

    private var time: TimeCount? = null

    /**
     * Today's total, set by the database load, by sensor events and by the StepCount callback.
     */
    var stepCount = 0
        private set
    private var callback: StepCountListener? = null

    /**
     * Returned from onBind so a bound client can reach the service and call registerCallback.
     */
    inner class StepBinder : Binder() {
        val service: StepService
            get() = this@StepService
    }

    override fun onCreate() {
        super.onCreate()

        initTodayData()
        initBroadcastReceiver()
        // Runs after initTodayData has been started; if the fallback creates stepCounter later, it
        // receives the current stepCount there.
        Thread { startStepDetector() }.start()
        startTimeCount()
    }

    /**
     * 初始化当天步数
     */
    private fun initTodayData() {
        currentDate = AppUtils.getTodayDate()
        // Only the first parsed entry's step is used; an empty result or an empty list sets the
        // count to 0.
        ContentDbHelper.getInstance().queryStep(currentDate, object : ResultCallback<String> {
            override fun onResult(resultCode: Int, result: String) {
                if (!TextUtils.isEmpty(result)) {
                    val stepDataList = AppUtils.parseStepDataList(result)
                    if (stepDataList != null && stepDataList!!.size > 0) {
                        stepCount = Integer.parseInt(stepDataList!![0].step)
                    } else {
                        stepCount = 0
                    }
                } else {
                    stepCount = 0
                }
                stepCounter?.setStepCount(stepCount)
                LogUtils.i(tag, "StepData=" + stepCount)
                publishStepCount()
            }
        })
    }

    /**
     * 初始化广播
     */
    private fun initBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)// 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SHUTDOWN)// 关机广播
        filter.addAction(Intent.ACTION_SCREEN_ON)// 屏幕亮屏广播
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        filter.addAction(Intent.ACTION_DATE_CHANGED)// 日期改变
        filter.addAction(Intent.ACTION_TIME_CHANGED)//  系统时间改变
        filter.addAction(Intent.ACTION_TIME_TICK)//  系统当前时间每分钟广播一次

        systemEventReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (Intent.ACTION_SCREEN_ON == action) {
                    LogUtils.d(tag, "screen on")
                } else if (Intent.ACTION_SCREEN_OFF == action) {
                    LogUtils.d(tag, "screen off")
                    // Screen off sets the save interval to 60 s and unlock sets it back to 30 s;
                    // the value is read when TimeCount is built.
                    duration = 60000
                } else if (Intent.ACTION_USER_PRESENT == action) {
                    LogUtils.d(tag, "screen unlock")
                    duration = 30000
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
                    LogUtils.w(tag, " receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS")
                    //保存一次
                    save()
                } else if (Intent.ACTION_SHUTDOWN == intent.action) {
                    LogUtils.w(tag, " receive ACTION_SHUTDOWN")
                    save()
                } else if (Intent.ACTION_DATE_CHANGED == action) {
                    // Saves before reloading, so the count is written under the date it belongs to
                    // before reloadIfNewDay can replace it.
                    save()
                    reloadIfNewDay()
                } else if (Intent.ACTION_TIME_CHANGED == action) {
                    checkWalkReminder()
                    save()
                    reloadIfNewDay()
                } else if (Intent.ACTION_TIME_TICK == action) {
                    checkWalkReminder()
                    save()
                    reloadIfNewDay()
                }
            }
        }
        registerReceiver(systemEventReceiver, filter)

        //监听步数存储广播
        saveStepCountObservable = RxBus.getInstance().subscribe("save_step_count", Int::class.java)
        saveStepCountObservable?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<Int> { save() }, Consumer<Throwable> {})
    }

    /**
     * Reloads when the clock reads exactly 00:00 or when currentDate no longer equals today, e.g.
     * a TIME_TICK arriving at 00:00.
     */
    private fun reloadIfNewDay() {
        val HHmm = SimpleDateFormat("HH:mm").format(Date())
        if ("00:00" == HHmm || currentDate != AppUtils.getTodayDate()) {
            initTodayData()
        }
    }

    private fun checkWalkReminder() {
        // Reminder settings come from the "share_date" preferences, defaulting to 21:00, 7000
        // steps and "1" for enabled.
        val time = getSharedPreferences("share_date", Context.MODE_MULTI_PROCESS).getString("achieveTime", "21:00")
        var planWalk_QTY = getSharedPreferences("share_date", Context.MODE_MULTI_PROCESS).getString("planWalk_QTY", "7000")
        val remind = getSharedPreferences("share_date", Context.MODE_MULTI_PROCESS).getString("remind", "1")
        LogUtils.d("step",
                "time=" + time + "\nnew SimpleDateFormat(\"HH: mm\").format(new Date()))=" + SimpleDateFormat("HH:mm").format(Date()))
        if ("1" == remind && stepCount < Integer.parseInt(planWalk_QTY)) {
            if (time == SimpleDateFormat("HH:mm").format(Date())) {
            }
        }
    }

    private fun startTimeCount() {
        // The timer is created once with the duration current at that moment and then reused on
        // each restart.
        if (time == null) {
            time = TimeCount(duration.toLong(), 1000)
        }
        time?.start()
    }

    internal inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}

        /**
         * Saving and restarting here makes the timer repeat, so the count is written once per
         * period while the service runs.
         */
        override fun onFinish() {
            time?.cancel()
            save()
            startTimeCount()
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun registerCallback(listener: StepCountListener) {
        callback = listener
    }

    override fun onBind(intent: Intent): IBinder? {
        return stepBinder
    }

    /**
     * 开始检测步数（添加步数监听）
     */
    private fun startStepDetector() {
        if (sensorManager != null) {
            sensorManager = null
        }
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

        // KitKat and later try the hardware step sensors first; older versions go straight to the
        // accelerometer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addCountStepListener()
        } else {
            addBasePedometerListener()
        }
    }

    /**
     * 添加传感器监听
     */
    private fun addCountStepListener() {
        // The counter is preferred over the detector; stepSensorType records which one was
        // registered so onSensorChanged knows how to read event values.
        val countSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        val detectorSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        if (countSensor != null) {
            stepSensorType = Sensor.TYPE_STEP_COUNTER
            LogUtils.i(tag, "Sensor.TYPE_STEP_COUNTER")
            sensorManager?.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else if (detectorSensor != null) {
            stepSensorType = Sensor.TYPE_STEP_DETECTOR
            LogUtils.i(tag, "Sensor.TYPE_STEP_DETECTOR")
            sensorManager?.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else {
            LogUtils.i(tag, "Count sensor not available!")
            addBasePedometerListener()
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (stepSensorType == Sensor.TYPE_STEP_COUNTER) {
            val tempStep = event.values[0].toInt()
            // The first counter event only sets the baseline, so steps taken before it are not
            // added.
            if (!hasRecord) {
                hasRecord = true
                baselineStepCount = tempStep
            } else {
                // Example: the first event is 1000, so the baseline is 1000. A later 1005 gives
                // 1005-1000-0 = 5 added and previous = 5. Then 1012 gives 1012-1000-5 = 7 added
                // and previous = 12.
                val oldIncrement = tempStep - baselineStepCount - previousStepCount
                stepCount += oldIncrement
                previousStepCount = tempStep - baselineStepCount
            }
            LogUtils.d("step", "tempStep" + tempStep)
        } else if (stepSensorType == Sensor.TYPE_STEP_DETECTOR) {
            // The detector reports 1.0 for each detected step.
            if (event.values[0] == 1.0f) {
                stepCount++
            }
        }
        publishStepCount()
    }

    /**
     * 获取传感器实例
     */
    private fun addBasePedometerListener() {
        // The new StepCount is seeded with the current total so it continues from it, and its
        // callback then overwrites stepCount with its own count.
        stepCounter = StepCount()
        stepCounter?.setStepCount(stepCount)
        // 获得传感器的类型，这里获得的类型是加速度传感器
        // 此方法用来注册，只有注册过才会生效，参数：SensorEventListener的实例，Sensor的实例，更新速率
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val result = sensorManager?.registerListener(stepCounter?.sensorListener, sensor, SensorManager
                .SENSOR_DELAY_UI)
        stepCounter?.setStepCountCallback(object : StepCountListener {
            override fun onStepCount(count: Int) {
                stepCount = count
                publishStepCount()
            }
        })
        // result is null when sensorManager is null, which is logged the same way as a failed
        // registration.
        if (result == true) {
            LogUtils.i(tag, "加速度传感器可以使用")
        } else {
            LogUtils.i(tag, "加速度传感器无法使用")
        }
    }

    private fun save() {
        val today = AppUtils.getTodayDate()
        // On a date mismatch nothing is written; initTodayData reloads the new day's stored count
        // into stepCount and currentDate.
        if (TextUtils.equals(currentDate, today)) {
            ContentDbHelper.getInstance().insertOrUpdateStep(today, stepCount.toString())
        } else {
            initTodayData()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    /**
     * Releases everything onCreate set up: the receiver, both sensor listeners, the timer and the
     * RxBus subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        unregisterReceiver(systemEventReceiver)
        sensorManager?.unregisterListener(this)
        sensorManager?.unregisterListener(stepCounter?.sensorListener)
        time?.cancel()
        RxBus.getInstance().unsubscribe("save_step_count", saveStepCountObservable!!)
    }

    override fun onUnbind(intent: Intent): Boolean {
        return super.onUnbind(intent)
    }

    /**
     * Every count change reaches subscribers of "update_usercenter_step_count" and the bound
     * listener.
     */
    private fun publishStepCount() {
        RxBus.getInstance().post("update_usercenter_step_count", stepCount)
        callback?.onStepCount(stepCount)
    }

    companion object {

        /**
         * Held in the companion object, so currentDate, duration and stepSensorType are shared by
         * every instance of the service.
         */
        private var currentDate = ""

        private var duration = 30000 // 每30秒保存一次步数

        private var stepSensorType = -1
    }
}
