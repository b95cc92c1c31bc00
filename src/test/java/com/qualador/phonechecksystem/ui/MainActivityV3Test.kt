package com.qualador.phonechecksystem.ui

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Looper
import android.widget.TextView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.business.qrcode.ReportActivity
import com.qualador.phonechecksystem.business.test.TestManager
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.InitTestData
import gateway.InspectionGateway
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** The new main test list (route /home/main_new) after the start-up load of the gateway's data. */
@RunWith(RobolectricTestRunner::class)
class MainActivityV3Test {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = InspectionGateway.start(0, File("stubs/gateway/data"))
        AppConfig.saveBaseServerUrl(gateway.baseUrl)
        ShadowBuild.setBrand("Xiaomi")
        ShadowBuild.setModel("Redmi Note 8")
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WIFI, true)
        var done = false
        InitTestData().matchByRules(object : InitTestData.OnLoadInitialDataResult {
            override fun onError(exception: Throwable) { done = true }
            override fun onCompleted() { done = true }
        })
        await { done }
        AppConfig.saveImei("490154203237518")
    }

    @After
    fun tearDown() {
        TestManager.release()
        gateway.stop()
    }

    @Test
    fun theCentreButtonRunsEveryTestThenCreatesTheReport() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))
        val screen = Robolectric.buildActivity(MainActivityV3::class.java).setup().get()
        val button = screen.findViewById<TextView>(R.id.btnCenter)
        await { button.text == app.getString(R.string.start_test) }

        button.performClick()
        await { button.text == app.getString(R.string.generate_report) }
        assertEquals("100", screen.findViewById<TextView>(R.id.tvProgress).text.toString())

        button.performClick()
        var next: Intent? = null
        await { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(ReportActivity::class.java.name, next!!.component!!.className)
        assertEquals(1, gateway.getCreatedReports().size)
    }

    private fun await(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
