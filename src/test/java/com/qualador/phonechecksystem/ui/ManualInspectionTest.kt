package com.qualador.phonechecksystem.ui

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.service.AppCodeInfoModel
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.TestReport
import gateway.InspectionGateway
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
import org.robolectric.annotation.Config

/**
 * The manual inspection ("jdx" channel), opened as the new main list opens it with the app tests'
 * report as its data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ManualInspectionTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        TestPhone.loadStartupData()
        AppConfig.saveImei("490154203237518")
    }

    @After
    fun tearDown() = gateway.stop()

    @Test
    fun theTesterChecksWhatTheAppLeftAndTheReportIsSentWithBoth() {
        // the app tests' report: Wi-Fi failed in the main list
        AppConfig.saveTestResult("WIFI", AppCodeInfoModel("WIFI", "2", "", 1, null, 0L))
        val data = Gson().toJson(TestReport.createInspectionModel("1001"))
        val intent = Intent(app, ManualInspectionActivity::class.java).putExtra("data", data)
        val screen = Robolectric.buildActivity(ManualInspectionActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.homeRecyclerView)
        TestPhone.await { list.childCount > 0 }
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvMainItemName).text.toString() }
        val wifi = AppConfig.appProperty.first { it.jsonKey == "WIFI" }.propertyName
        assertTrue(names.isNotEmpty() && wifi !in names)

        for (i in 0 until list.childCount) {
            list.getChildAt(i).performClick()
            idle()
        }
        TestPhone.await { gateway.getCreatedReports().isNotEmpty() }
        val sent = gateway.getCreatedReports().single().getAsJsonArray("codes")
            .associate { it.asJsonObject.get("appPricePropertyCode").asString to it.asJsonObject.get("appPricePropertyValue").asString }
        assertEquals("2", sent["WIFI"])
        val touch = AppConfig.appProperty.first { it.propertyName == names.first() }.jsonKey
        assertEquals("1", sent[touch])
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

}
