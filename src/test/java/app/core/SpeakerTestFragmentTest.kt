package app.core

import android.app.Activity
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.recyclerview.widget.RecyclerView
import com.qualador.inspectioncore.config.AppTestKey
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.test.AppSpeakerTestActivity
import com.qualador.phonechecksystem.business.test.ResultCollector
import com.qualador.phonechecksystem.business.test.TestManager
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.model.AppProperty
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** The AppSpeaker item: the engine starts its screen, a number is spoken, the tester taps one. */
@RunWith(RobolectricTestRunner::class)
class SpeakerTestFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val results = ResultCollector()

    @Before
    fun setUp() {
        results.register()
        AppConfig.saveAppProperty(listOf(AppProperty(jsonKey = AppTestKey.AppSpeaker, propertyName = "Speaker")))
    }

    @After
    fun tearDown() {
        results.unregister()
        TestManager.release()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts the item as the list does and returns the screen with the number it spoke. */
    private fun startAndHear(): Pair<Activity, Int> {
        TestManager.prepare()
        TestManager.startTest(1, AppTestKey.AppSpeaker, "Speaker")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AppSpeakerTestActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(AppSpeakerTestActivity::class.java, intent).setup().get()
        idle()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        val shadow = shadowOf(tts)
        if (shadow.lastSpokenText == null) shadow.onInitListener.onInit(TextToSpeech.SUCCESS)
        idle()
        return screen to shadow.lastSpokenText!!.toInt()
    }

    private fun tap(screen: Activity, number: Int) {
        val list = screen.findViewById<RecyclerView>(R.id.rv_sound_item)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(number - 1)!!.itemView.performClick()
        idle(1000)
    }

    @Test
    fun tappingTheSpokenNumberPasses() {
        val (screen, number) = startAndHear()
        tap(screen, number)
        assertTrue(screen.isFinishing)
        assertEquals(1, results.finished.single().testResultCode)
        assertEquals(1, AppConfig.appProperty.single().testResult)
    }

    @Test
    fun aSecondTapRightAfterTheSpokenNumberKeepsThePass() {
        val (screen, number) = startAndHear()
        val list = screen.findViewById<RecyclerView>(R.id.rv_sound_item)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val spoken = list.findViewHolderForAdapterPosition(number - 1)!!.itemView
        val other = list.findViewHolderForAdapterPosition(number % 9)!!.itemView
        spoken.performClick()
        other.performClick()
        idle(1000)
        assertEquals(1, results.finished.single().testResultCode)
    }

    @Test
    fun tappingAnotherNumberFails() {
        val (screen, number) = startAndHear()
        tap(screen, number % 9 + 1)
        assertTrue(screen.isFinishing)
        assertEquals(2, results.finished.single().testResultCode)
        assertEquals(AppTestKey.AppSpeaker, results.finished.single().propertyName)
    }
}
