package com.qualador.phonechecksystem.ui

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.model.ShuntModel
import gateway.InspectionGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShuntQuestionFlowTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        AppConfig.saveProductId(1002)
        AppConfig.saveCategoryId(1)
    }

    @After
    fun tearDown() = gateway.stop()

    @Test
    fun theAnswersGivenReloadTheAppTestsAndOpenTheHomeScreen() {
        val questions = arrayListOf(
            ShuntModel(1, "Is a SIM card inserted?", null, 0),
            ShuntModel(2, "Does the phone have a fingerprint sensor?", null, 3))
        val intent = Intent().putExtras(ShuntQuestionActivity.createArgs(questions))
        val screen = Robolectric.buildActivity(ShuntQuestionActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv)
        idle()

        // "no" to the SIM question, confirmed; the gateway unlocks the second question
        row(list, 0).findViewById<android.view.View>(R.id.tvShuntNo).performClick()
        idle()
        row(list, 0).findViewById<android.view.View>(R.id.tvShuntNoConfirm).performClick()
        TestPhone.await { screen.findViewById<android.widget.TextView>(R.id.progress).text.toString() == "2/2" }
        // "yes" to the fingerprint question: every question is answered, the start-up data is loaded again
        row(list, 1).findViewById<android.view.View>(R.id.tvShuntYes).performClick()

        var next: Intent? = null
        TestPhone.await { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(IndexActivityV2::class.java.name, next!!.component!!.className)
        val keys = AppConfig.appProperty.map { it.jsonKey }
        // no SIM card: the gateway leaves out the call test; the fingerprint test stays
        assertFalse(keys.contains("Telephony"))
        assertTrue(keys.contains("TouchId"))
    }

    private fun row(list: RecyclerView, position: Int): android.view.View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }


    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
