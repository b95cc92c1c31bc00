package com.qualador.phonechecksystem

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import com.qualador.phonechecksystem.util.TestResult
import com.qualador.phonechecksystem.util.TestSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A v1 item test (the charger test) started by intent records its result in the test settings. */
@RunWith(RobolectricTestRunner::class)
class ChargerTestActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSettings.clearSavedData()

    private fun start() = Robolectric.buildActivity(
        ChargerTestActivity::class.java, Intent(app, ChargerTestActivity::class.java)).setup()

    private fun battery(status: Int, plugged: Int) {
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status).putExtra("plugged", plugged))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aChargingPhonePassesAndTheScreenClosesItself() {
        val screen = start()
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB)

        assertEquals(TestResult.PASSED, TestSettings.getResult("ChargerTestActivity"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun withoutChargingOnlyTheTestersFailRecordsAFailure() {
        val screen = start()
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0)
        assertEquals(TestResult.NOT_TESTED, TestSettings.getResult("ChargerTestActivity"))

        screen.get().findViewById<android.view.View>(R.id.btn_failed).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(TestResult.FAILED, TestSettings.getResult("ChargerTestActivity"))
        assertTrue(screen.get().isFinishing)
    }
}
