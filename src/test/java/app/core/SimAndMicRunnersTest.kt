package app.core

import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.business.test.TestManager
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/** The SIM and back-mic runners, started as the engine starts them (TestManager.targetOf). */
@RunWith(RobolectricTestRunner::class)
class SimAndMicRunnersTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val finished = mutableListOf<TestFinishedEvent>()
    private val engine = object {
        @Subscribe
        fun on(event: TestFinishedEvent) {
            finished.add(event)
        }
    }
    private val telephony get() = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)

    @Before
    fun setUp() = EventBus.getDefault().register(engine)

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(engine)
        ShadowAudioRecord.clearSource()
    }

    /** Runs the key's runner and waits (on the main looper, and in real time for IO work) for its result. */
    private fun run(key: String): TestFinishedEvent {
        val runner = (TestManager.targetOf(key) as TestManager.TestTarget.Runner).create(app)
        runner.run()
        val end = System.currentTimeMillis() + 10_000
        while (finished.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
        return finished.single()
    }

    @Test
    fun theSimTestPassesWithAReadyCardAndFailsWithoutOne() {
        telephony.setActiveModemCount(1)
        telephony.setSimState(0, TelephonyManager.SIM_STATE_READY)
        assertEquals(1, run(AppTestKey.Telephony).testResultCode)
        finished.clear()
        telephony.setSimState(0, TelephonyManager.SIM_STATE_ABSENT)
        assertEquals(2, run(AppTestKey.Telephony).testResultCode)
    }

    @Test
    fun theSecondSimTestPassesWithACardInSlotTwoAndFailsWithoutOne() {
        telephony.setActiveModemCount(2)
        telephony.setSimState(0, TelephonyManager.SIM_STATE_READY)
        telephony.setSimState(1, TelephonyManager.SIM_STATE_READY)
        val pass = run(AppTestKey.Sim2_Status)
        assertEquals("Sim2_Status" to 1, pass.propertyName to pass.testResultCode)
        finished.clear()
        telephony.setSimState(1, TelephonyManager.SIM_STATE_ABSENT)
        assertEquals(2, run(AppTestKey.Sim2_Status).testResultCode)
    }

    private fun microphone(wave: (Int) -> Short) = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
            for (i in 0 until size / 2) {
                val s = wave(i).toInt()
                data[offset + 2 * i] = (s and 0xff).toByte()
                data[offset + 2 * i + 1] = (s shr 8).toByte()
            }
            return size
        }
    })

    @Test
    fun theBackMicPassesWhenItHearsTheSpeakerAndFailsOnSilence() {
        // each read: the speaker's 1 kHz tone, loud at first and fading
        microphone { i -> (3000 * Math.exp(-i / 500.0) * Math.cos(i * 2 * Math.PI * 1000 / 44100.0)).toInt().toShort() }
        assertEquals("BackMic" to 1, run(AppTestKey.BackMic).let { it.propertyName to it.testResultCode })
        finished.clear()
        // the same tone starting on a negative sample
        microphone { i -> (-3000 * Math.exp(-i / 500.0) * Math.cos(i * 2 * Math.PI * 1000 / 44100.0)).toInt().toShort() }
        assertEquals(1, run(AppTestKey.BackMic).testResultCode)
        finished.clear()
        microphone { 0 }
        assertEquals(2, run(AppTestKey.BackMic).testResultCode)
    }
}
