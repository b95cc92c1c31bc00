package com.qualador.phonechecksystem.business.qrcode

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qualador.inspectioncore.entity.InspectionInfoModel
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.receiver.ScreenOffAdminReceiver
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theReportShowsItsCodeThenLocksTheScreenThroughTheDeviceAdminAndTurnsWifiOff() {
        // a channel that shows QR codes and closes Wi-Fi after the report; the app is the device admin
        AppConfig.saveInspectionVersionInfo(InspectionInfoModel(channelParameters =
            InspectionInfoModel.ChannelParameter(isQRCode = listOf("1"), isCloseWifi = listOf("1"))))
        shadowOf(app.getSystemService(DevicePolicyManager::class.java))
            .setActiveAdmin(ComponentName(app, ScreenOffAdminReceiver::class.java))
        val wifi = app.getSystemService(WifiManager::class.java)
        @Suppress("DEPRECATION")
        wifi.isWifiEnabled = true

        // as the test list opens it after an AI test
        val intent = Intent(app, ReportActivity::class.java).putExtra("uuid", "QC20261213000007")
            .putExtra("ai_test_done", true).putExtra("stayBright", false)
        val screen = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("QC20261213000007", screen.findViewById<TextView>(R.id.reportCode).text.toString())
        val qr = screen.findViewById<ImageView>(R.id.imageQr)
        assertEquals(View.VISIBLE, qr.visibility)
        assertNotNull(qr.drawable)
        assertTrue(app.getSystemService(KeyguardManager::class.java).isKeyguardLocked)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertFalse(wifi.isWifiEnabled)
    }

    @Test
    fun aChannelWithoutQrCodesShowsTheBarcodeAndLeavesWifiOn() {
        AppConfig.saveInspectionVersionInfo(InspectionInfoModel(channelParameters =
            InspectionInfoModel.ChannelParameter(isQRCode = listOf("0"), isCloseWifi = listOf("0"))))
        val wifi = app.getSystemService(WifiManager::class.java)
        @Suppress("DEPRECATION")
        wifi.isWifiEnabled = true

        val intent = Intent(app, ReportActivity::class.java).putExtra("uuid", "QC20261213000008")
        val screen = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))

        assertEquals(View.VISIBLE, screen.findViewById<ImageView>(R.id.imageBar).visibility)
        assertEquals(View.GONE, screen.findViewById<ImageView>(R.id.imageQr).visibility)
        assertTrue(wifi.isWifiEnabled)
        assertFalse(app.getSystemService(KeyguardManager::class.java).isKeyguardLocked)
    }
}
