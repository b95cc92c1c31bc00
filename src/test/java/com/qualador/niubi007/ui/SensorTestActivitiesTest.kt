package com.qualador.niubi007.ui

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import app.core.Event
import app.core.post
import com.google.gson.JsonObject
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.entity.TestResultEnum
import com.qualador.niubi007.task.OperationPayload
import com.qualador.niubi007.task.OperationRequest
import com.qualador.niubi007.ui.base.BaseTestActivity
import com.qualador.phonechecksystem.util.AsyncRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** The SDK's light and proximity screens answer the box's result operation (1007) from the sensor's readings. */
@RunWith(RobolectricTestRunner::class)
class SensorTestActivitiesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val sensors get() = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private val light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT)
    private val proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)

    @Before
    fun setUp() {
        shadowOf(sensors).addSensor(light)
        shadowOf(sensors).addSensor(proximity)
        AsyncRunner.getNiubi007Helper()
    }

    @Test
    fun theProximityCheckFailsOnAPhoneWithoutTheSensor() {
        shadowOf(sensors).removeSensor(proximity)
        val result = runBlocking { Niubi007Helper.getInstance().testProximitySensor() }
        assertEquals(TestResultEnum.FALSE, result)
    }

    private fun readings(type: Int, vararg values: Float) = values.forEach { v ->
        val sensor = if (type == Sensor.TYPE_LIGHT) light else proximity
        val event = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(v))
            .setTimestamp(System.nanoTime()).build()
        shadowOf(sensors).sendSensorEventToListeners(event)
    }

    /** The box's "what is the result" operation, as its task hands it to the screen; returns the answer. */
    private fun askResult(): Int {
        var answer: JsonObject? = null
        val request = OperationRequest(OperationPayload(JsonObject().apply { addProperty("operationId", 1007) }))
        request.operationOver = { answer = it as JsonObject }
        Event(request).post()
        val end = System.currentTimeMillis() + 5000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer!!.get("result").asInt
    }

    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun <T : BaseTestActivity> open(type: Class<T>, itemId: Int): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("itemId", itemId)).setup().also { opened += it }.get()

    private fun close(screen: BaseTestActivity) {
        opened.first { it.get() === screen }.also { opened -= it }.pause().stop().destroy()
    }

    @Test
    fun theLightScreenPassesWhenTheReadingChanges() {
        val screen = open(LightSensorTestActivity::class.java, 4)
        readings(Sensor.TYPE_LIGHT, 120f, 3f)
        assertEquals(1, askResult())
        assertEquals(1, screen.testResult)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theLightScreenFailsOnAFixedReading() {
        val screen = open(LightSensorTestActivity::class.java, 4)
        readings(Sensor.TYPE_LIGHT, 50f, 50f, 50f)
        assertEquals(2, askResult())
        assertEquals(2, screen.testResult)
    }

    @Test
    fun theProximityScreenPassesWhenCoveredAndFailsWhenNot() {
        val covered = open(PSensorTestActivity::class.java, 2)
        val end = System.currentTimeMillis() + 5000
        // the check registers its listener off the main thread: read until it has seen a change
        while (covered.testResult == 0 && System.currentTimeMillis() < end) {
            readings(Sensor.TYPE_PROXIMITY, 5f, 0f)
            shadowOf(Looper.getMainLooper()).idle()
            if (askResultIfNear(covered)) break
            Thread.sleep(20)
        }
        assertEquals(1, covered.testResult)
        close(covered)

        val uncovered = open(PSensorTestActivity::class.java, 2)
        readings(Sensor.TYPE_PROXIMITY, 5f, 5f)
        assertEquals(2, askResult())
        assertEquals(2, uncovered.testResult)
    }

    private fun askResultIfNear(screen: PSensorTestActivity): Boolean {
        val near = PSensorTestActivity::class.java.getDeclaredField("isProximityNear").apply { isAccessible = true }
        if (!(near.get(screen) as Boolean)) return false
        assertEquals(1, askResult())
        return true
    }
}
