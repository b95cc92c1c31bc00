package com.qualador.phonechecksystem.business.phenomenon_inspection

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.business.test.BaseTestActivity
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.entity.PhenomenonInspection
import gateway.InspectionGateway
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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

@RunWith(RobolectricTestRunner::class)
class PhenomenonInspectionScreenTest {

    private lateinit var gateway: InspectionGateway
    private val finished = mutableListOf<TestFinishedEvent>()
    private val engine = object {
        @Subscribe
        fun on(event: TestFinishedEvent) {
            finished.add(event)
        }
    }

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        AppConfig.saveProductId(1002)
        AppConfig.savePhenomenonInspectionResult(emptyList())
        AppConfig.savePhenomenonInspectionModel(listOf(screenAppearance()))
        idle()
        EventBus.getDefault().register(engine)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(engine)
        gateway.stop()
    }

    private fun start(): PhenomenonInspectionActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PhenomenonInspectionActivity::class.java)
            .putExtra(PHENOMENON_ID, 349)
        return Robolectric.buildActivity(PhenomenonInspectionActivity::class.java, intent).setup().get()
    }

    private fun shownPhenomena(screen: Activity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.rv_phenomenon)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_value)?.text?.toString() }
    }

    private fun tapPhenomenon(screen: Activity, name: String) {
        shownPhenomena(screen)
        val list = screen.findViewById<RecyclerView>(R.id.rv_phenomenon)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_value) }
            .first { it?.text?.toString() == name }!!.performClick()
        idle(250)
    }

    @Test
    fun chosenPhenomenaAreMatchedOnTheGatewayAndSavedAsTheScreensAnswer() {
        val screen = start()
        assertEquals("Screen appearance", screen.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        tapPhenomenon(screen, "Cracked")
        TestPhone.await(stepMs = 50) { !shownPhenomena(screen).contains("Light scratches") }

        screen.findViewById<View>(R.id.bottomButton).performClick()
        TestPhone.await(stepMs = 50) { finished.isNotEmpty() }

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(34903, shadowOf(screen).resultIntent.getIntExtra(BaseTestActivity.ARG_RESULT_SELECTED_ID, 0))
        val event = finished.single()
        assertEquals(1, event.testResultCode)
        assertEquals("Screen cracked", event.testResultMessage)
        assertEquals(349, event.id)
        // the other property the phenomenon matched is kept beside the screen's own
        assertEquals(
            listOf(PhenomenonInspection(349, 34903, listOf(101)), PhenomenonInspection(350, 35002, listOf(101))),
            AppConfig.getPhenomenonInspectionResult()
        )
    }

    @Test
    fun aChosenPhenomenonHidesTheOnesItImpliesUntilItIsUnchosen() {
        val screen = start()
        assertEquals(listOf("Cracked", "Obvious scratches", "Light scratches", "No display", "Spots"), shownPhenomena(screen))
        tapPhenomenon(screen, "Cracked")
        TestPhone.await(stepMs = 50) { shownPhenomena(screen).size == 3 }
        assertEquals(listOf("Cracked", "No display", "Spots"), shownPhenomena(screen))

        tapPhenomenon(screen, "Cracked")
        assertEquals(5, shownPhenomena(screen).size)
        // nothing chosen, nothing saved
        assertTrue(finished.isEmpty())
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
