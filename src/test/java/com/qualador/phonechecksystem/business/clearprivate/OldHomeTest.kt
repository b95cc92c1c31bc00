package com.qualador.phonechecksystem.business.clearprivate

import android.app.AlertDialog
import android.app.AppOpsManager
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.qualador.ahsbase.util.ClearingResultStore
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.socket.SocketController
import com.qualador.phonechecksystem.widget.CameraInitFragment
import java.net.Socket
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * The earlier home screen (IndexActivity) started by intent.
 */
@RunWith(RobolectricTestRunner::class)
class OldHomeTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val screen = IndexActivity::class.java

    @Before
    fun setUp() {
        SocketController.instance.port = 0
    }

    @After
    fun tearDown() = SocketController.instance.stop()

    private fun start(crashRestart: Boolean): AppCompatActivity =
        Robolectric.buildActivity(screen, Intent(app, screen).putExtra("CRASH_EXT", crashRestart)).setup().get()

    private fun items(home: AppCompatActivity) =
        (home.findViewById<QrCodeViewPager>(R.id.vpQrResult).adapter as QrCodeViewPagerAdapter).data

    @Test
    fun startedByIntentItShowsTheLastResultCodesAndListensForTheBox() {
        ClearingResultStore.saveUuid("RPT-0001")
        ClearingResultStore.saveQrContent("{\"reportId\":7}")
        ClearingResultStore.saveResultStatus(2)
        val home = start(crashRestart = true)

        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.vpQrResult).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.ivLogo).visibility)
        assertEquals(listOf("RPT-0001", "{\"reportId\":7}"), items(home).map { it.code })
        assertEquals(Color.parseColor("#D8F1B2"), items(home)[1].color)
        val services = generateSequence { shadowOf(home).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(services.contains("com.qualador.phonechecksystem.business.test.SimSignalService"))

        // the box connects to the socket the home screen started
        Socket("127.0.0.1", SocketController.instance.localPort()).use {
            val until = System.currentTimeMillis() + 3000
            while (!SocketController.instance.isConnected() && System.currentTimeMillis() < until) Thread.sleep(20)
            assertTrue(SocketController.instance.isConnected())
        }
    }

    @Test
    fun aFailedClearShowsItsCodeOnRedAndNoResultShowsTheLogo() {
        ClearingResultStore.saveUuid("")
        ClearingResultStore.saveQrContent("{\"reportId\":0}")
        ClearingResultStore.saveResultStatus(3)
        val failed = start(crashRestart = true)
        assertEquals(1, items(failed).size)
        assertEquals(Color.parseColor("#F7AAAC"), items(failed)[0].color)

        ClearingResultStore.saveQrContent("")
        val empty = start(crashRestart = true)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.ivLogo).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.vpQrResult).visibility)
    }

    @Test
    fun aFreshStartWalksThePermissionQueueToTheBluetoothPromptAndWarmsTheCamera() {
        val home = start(crashRestart = false)
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        assertEquals(333, request.requestCode)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.cameraView) is CameraInitFragment)
    }

    @Test
    fun aFreshStartWithoutUsageAccessAsksForItFirst() {
        val appOps = app.getSystemService(AppOpsManager::class.java)
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val request = shadowOf(start(crashRestart = false)).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.action)
        assertEquals(222, request.requestCode)
    }

    @Test
    fun privacyClearOnLowBatteryWarnsThenAsksTheImeiAndOpensTheClearing() {
        val home = start(crashRestart = true)
        home.findViewById<View>(R.id.btn_private_clear).performClick()
        // battery below 50 %: the warning comes first
        val warning = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the device gives no IMEI here: it is typed in
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(ask).view as EditText).setText("861234567890123")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val clearing = shadowOf(home).nextStartedActivity
        assertEquals(ClearingActivity::class.java.name, clearing.component!!.className)
        assertEquals("861234567890123", clearing.getStringExtra("IMEI"))
        assertEquals(0, clearing.getIntExtra("OPERATOR_ID", -1))
    }
}
