/*
 * Passes the proximity test once proximity readings have changed value twice. startTest resets the
 * counters and registers one shared listener on the candidate sensors. The listener compares each
 * proximity reading with the previous one and counts the differences. stopTest unregisters that
 * listener.
 */
package com.qualador.phonechecksystem.service.test

import app.core.AppLog
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.qualador.phonechecksystem.service.InspectionCore
import java.util.Arrays

/**
 * 距离传感器器件检测逻辑类
 * @property onTestResultListener [TestService.OnTestResultListener] 回调
 */
class PSensorTestService(
    onTestResultListener: TestService.OnTestResultListener
) :
    TestService(onTestResultListener) {
    /**
     * Obtained once at construction from the InspectionCore context.
     */
    private val sensorManager =
        InspectionCore.getContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Null until the first proximity reading arrives; that reading only sets the baseline and
     * counts no change.
     */
    private var prevValue: Float? = null
    private var changeCount = 0

    override fun startTest() {
        // Reset so a repeated run starts counting from zero.
        prevValue = null
        changeCount = 0
        val defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        val sensors = sensorManager.getSensorList(Sensor.TYPE_ALL)
        sensors.forEach {
            AppLog.logInfoAny("sensor:$it")
            val sensorName = it.name
            // Every sensor whose name contains "Proximity", and the default proximity sensor, is
            // registered with the same listener.
            if (sensorName.contains("Proximity") || it == defaultSensor) {
                // Several sensors can share this listener, and their readings also share
                // prevValue.
                sensorManager.registerListener(
                    sensorEventListener,
                    it,
                    SensorManager.SENSOR_DELAY_UI
                )
            }
        }
    }

    override fun stopTest() {
        sensorManager.unregisterListener(sensorEventListener)
    }

    private val sensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            AppLog.logInfoAny("Sensor change:${event.sensor}")
            AppLog.logInfoAny("Sensor value:${Arrays.toString(event.values)}")
            // Events from other sensor types are logged, then ignored.
            if (event.sensor.type == Sensor.TYPE_PROXIMITY) {
                val value = event.values[0]
                prevValue?.let {
                    // For example, readings 0, 5, 0 give one change and then two, which passes.
                    // Readings 5, 5, 0 give only one change.
                    if (it != value) {
                        changeCount++
                        if (changeCount == 2) {
                            // Fires only when the count is exactly 2; later changes keep counting
                            // but do not call it again.
                            onTestResultListener?.onTestPass()
                        }
                    }
                }
                prevValue = value
            }
        }

        // Accuracy changes are only logged and do not affect the result.
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            AppLog.logInfoAny("Sensor onAccuracyChanged:$sensor")
        }
    }
}
