package com.qualador.phonechecksystem.business.employeeno

import android.content.Intent
import android.widget.EditText
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.business.qrcode.ReportActivity
import com.qualador.phonechecksystem.service.AppConfig
import gateway.InspectionGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmployeeNoTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        TestPhone.allowPermissions()
    }

    @After
    fun tearDown() = gateway.stop()

    @Test
    fun aTypedEmployeeNumberCreatesTheReportAndOpensTheReportScreen() {
        submit("1001")
        var next: Intent? = null
        TestPhone.await { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(ReportActivity::class.java.name, next!!.component!!.className)
        assertEquals("1001", next!!.getStringExtra("employee"))
        assertTrue(next!!.getStringExtra("uuid")!!.startsWith("QC"))
        assertEquals("1001", gateway.createdReports.single().getAsJsonObject("appTestReport").get("EmployeeNo").asString)
        assertEquals("1001", AppConfig.getEmployeeNo())
    }

    @Test
    fun anUnknownEmployeeNumberMakesNoReport() {
        submit("9999")
        TestPhone.await(4000) { false }
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(gateway.createdReports.isEmpty())
    }

    private fun submit(number: String) {
        val screen = Robolectric.buildActivity(EmployeeNoActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.tv_change_manual_input).performClick()
        screen.findViewById<EditText>(R.id.edit_input_employee_no).setText(number)
        screen.findViewById<android.view.View>(R.id.commit).performClick()
    }

}
