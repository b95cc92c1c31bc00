package com.qualador.phonechecksystem.business.home.other_mapping

import android.content.Intent
import android.os.Looper
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.business.qrcode.ReportActivity
import com.qualador.phonechecksystem.service.model.PpvOtherModel
import com.qualador.phonechecksystem.service.model.PropertyNameListModel
import gateway.InspectionGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OtherMappingTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
    }

    @After
    fun tearDown() = gateway.stop()

    @Test
    fun thePickedValuesGoIntoTheReportAndTheReportScreenOpens() {
        // "Colour" has one value and is taken as it is; "Storage" waits for the user's pick
        val properties = arrayListOf(
            PropertyNameListModel(31, "Colour", listOf(PpvOtherModel(311, "Black"))),
            PropertyNameListModel(32, "Storage", listOf(PpvOtherModel(321, "64G"), PpvOtherModel(322, "128G"))))
        val intent = Intent(app, OtherMappingActivity::class.java).putParcelableArrayListExtra("othermapping_data", properties)
        val screen = Robolectric.buildActivity(OtherMappingActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.mappingRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val values = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RadioGroup>(R.id.rgPropertyValues)
        (values.getChildAt(1) as RadioButton).performClick()
        // the button ignores taps in the first second (its guard against double taps)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        screen.findViewById<android.view.View>(R.id.generateButton).performClick()

        var next: Intent? = null
        TestPhone.await { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(ReportActivity::class.java.name, next!!.component!!.className)
        val units = gateway.createdReports.single().getAsJsonObject("appTestReport").getAsJsonArray("otherInquiryUnits")
        assertEquals(setOf(311, 322), units.map { it.asInt }.toSet())
    }

}
