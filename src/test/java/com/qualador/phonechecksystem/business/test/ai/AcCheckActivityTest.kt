package com.qualador.phonechecksystem.business.test.ai

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import box.InspectionBox
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.socket.SocketController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * V2b: the old 007 page started by intent shows this phone's address with the old 007 port and listens
 * for the box there; the box stand-in connecting is seen by the page's socket, which answers its heartbeat.
 */
@RunWith(RobolectricTestRunner::class)
class AcCheckActivityTest {

    @After
    fun stopServer() = SocketController.instance.stop()

    @Test
    fun startedByIntentItShowsItsAddressAndTheBoxCanConnect() {
        SocketController.instance.port = 0
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, AcCheckActivity::class.java).putExtra("camera", true).putExtra("checkable", true)

        val activity = Robolectric.buildActivity(AcCheckActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = activity.findViewById<TextView>(R.id.tvAcIp).text.toString()
        assertTrue(shown, shown.endsWith(":10123"))
        InspectionBox("127.0.0.1", SocketController.instance.localPort()).use {
            val deadline = System.currentTimeMillis() + 5000
            while (!SocketController.instance.isConnected() && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertTrue(SocketController.instance.isConnected())
            // the box's heartbeat is answered on the page's port
            val serial = it.heartbeat()
            assertEquals(serial, it.receive().serialNo)
        }
    }

    @Test
    fun aModelTheGatewaySaysTheBoxInspectsIsShownAsSupported() {
        SocketController.instance.port = 0
        val gateway = TestPhone.startGateway()
        try {
            AppConfig.saveProductId(1002)
            val intent = Intent(RuntimeEnvironment.getApplication(), AcCheckActivity::class.java).putExtra("camera", true)
            val activity = Robolectric.buildActivity(AcCheckActivity::class.java, intent).setup().get()
            val text = activity.findViewById<TextView>(R.id.tvCheckable)
            TestPhone.await(timeoutMs = 30000) { text.text.isNotEmpty() }
            assertEquals("该机型支持007自动化检测", text.text.toString())
        } finally {
            gateway.stop()
        }
    }
}
