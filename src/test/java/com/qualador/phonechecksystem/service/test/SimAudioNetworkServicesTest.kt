package com.qualador.phonechecksystem.service.test

import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.phonechecksystem.business.test.TestManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/**
 * The test services of the SIM, network and audio items: the current ones started as the engine
 * starts them (TestManager.targetOf), the earlier version's as its host starts them.
 */
@RunWith(RobolectricTestRunner::class)
class SimAudioNetworkServicesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<String>()
    private val listener = object : TestService.OnTestResultListener {
        override fun onTestFailed(errorCode: Int) { synchronized(results) { results.add("fail:$errorCode") } }
        override fun onTestPass() { synchronized(results) { results.add("pass") } }
    }
    private val telephony get() = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)

    @After
    fun tearDown() = ShadowAudioRecord.clearSource()

    /**
     * Starts the service and waits for its one result, moving the main looper's clock on by [step]
     * ms for each 20 ms of real time (the audio test's tone plays and its analysis threads keep pace).
     */
    private fun result(service: TestService, step: Long = 500, seconds: Int = 30): String {
        results.clear()
        service.startTest()
        val end = System.currentTimeMillis() + seconds * 1000L
        while (synchronized(results) { results.isEmpty() } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(20)
        }
        service.stopTest()
        return synchronized(results) { results.first() }
    }

    private fun engineService(key: String) = (TestManager.targetOf(key) as TestManager.TestTarget.Service).create(listener)

    private fun microphone(hz: Int) = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
            Thread.sleep(20)
            // the microphone hands over blocks of 8192 bytes (the size the test analyses)
            val n = minOf(size, 8192)
            for (i in 0 until n / 2) {
                val s = (8000 * Math.sin(i * 2 * Math.PI * hz / 44100.0)).toInt()
                data[offset + 2 * i] = (s and 0xff).toByte()
                data[offset + 2 * i + 1] = (s shr 8).toByte()
            }
            return n
        }
    })

    @Test
    fun theMicAndSpeakerTestPassesWhenTheMicHearsTheToneAndFailsOnSilence() {
        microphone(2000)
        assertEquals("pass", result(engineService(AppTestKey.MicAndSpeaker), step = 20))
        microphone(0)
        assertEquals("fail:2", result(engineService(AppTestKey.MicAndSpeaker), step = 20))
    }

    @Test
    fun theEarlierSimTestPassesWithAReadyCardAndFailsWithoutOne() {
        telephony.setSimState(0, TelephonyManager.SIM_STATE_READY)
        assertEquals("pass", result(SimTestService(listener, 0)))
        telephony.setSimState(0, TelephonyManager.SIM_STATE_ABSENT)
        assertEquals("fail:2", result(SimTestService(listener, 0)))
    }

    @Test
    fun theNetworkTestPassesWithAReadyCardOnMobileDataAndFailsWithoutSignalOrData() {
        telephony.setActiveModemCount(1)
        telephony.setSimState(0, TelephonyManager.SIM_STATE_READY)
        telephony.setDataState(TelephonyManager.DATA_CONNECTED)
        assertEquals("pass", result(engineService(AppTestKey.MOBILE_NETWORK)))
        telephony.setDataState(TelephonyManager.DATA_DISCONNECTED)
        assertEquals("fail:-1", result(engineService(AppTestKey.MOBILE_NETWORK)))
    }
}
