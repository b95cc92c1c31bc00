package com.qualador.phonechecksystem.ui

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.BatteryManager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.business.input_imei.ImeiInputActivityV2
import com.qualador.phonechecksystem.business.qrcode.ReportActivity
import com.qualador.phonechecksystem.business.test.TestManager
import com.qualador.phonechecksystem.service.AppConfig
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

/**
 * The newer main list (MainActivityV3, /home/main_new) after the start-up load of the gateway's data.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityV3Test {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = startListSession()
    }

    @After
    fun tearDown() {
        TestManager.release()
        gateway.stop()
        // ARouter initialises once a process and keeps that Application: the next test's start initialises it again
        ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun theCentreButtonRunsEveryTestThenCreatesTheReport() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))
        val screen = Robolectric.buildActivity(MainActivityV3::class.java).setup().get()
        val button = screen.findViewById<TextView>(R.id.btnCenter)
        TestPhone.await { button.text == app.getString(R.string.start_test) }

        button.performClick()
        TestPhone.await(60000, stepMs = 200) {
            shadowOf(app).nextStartedActivity?.let { answerTestScreen(it) }
            button.text == app.getString(R.string.generate_report)
        }
        assertEquals("100", screen.findViewById<TextView>(R.id.tvProgress).text.toString())

        button.performClick()
        var next: Intent? = null
        TestPhone.await { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(ReportActivity::class.java.name, next!!.component!!.className)
        assertEquals(1, gateway.getCreatedReports().size)
    }

    @Test
    fun withNoImeiTheStartOpensTheImeiInputPageAndRunsOnceOneIsEntered() {
        TestPhone.allowPermissions()
        AppConfig.saveImei("")
        val screen = Robolectric.buildActivity(MainActivityV3::class.java).setup().get()
        val button = screen.findViewById<TextView>(R.id.btnCenter)
        TestPhone.await { button.text == app.getString(R.string.start_test) }

        button.performClick()
        var next: Intent? = null
        TestPhone.await { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(ImeiInputActivityV2::class.java.name, next!!.component!!.className)

        // the IMEI typed on the page and checked by the gateway; back on the list, the start runs the tests
        val page = Robolectric.buildActivity(ImeiInputActivityV2::class.java, next).setup().get()
        page.findViewById<View>(R.id.btn_image_refresh).performClick()
        page.findViewById<TextView>(R.id.imei_et).text = "490154203237518"
        page.findViewById<View>(R.id.submit_btn).performClick()
        TestPhone.await { page.isFinishing }
        button.performClick()
        TestPhone.await { button.text == app.getString(R.string.stop_test_n) }
        assertEquals(app.getString(R.string.stop_test_n), button.text)
    }

}
