package com.qualador.phonechecksystem.service.test

import android.content.Context
import android.telephony.TelephonyManager
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.service.AppConfig
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldTestServicesTest {

    private val results = mutableListOf<String>()
    private val listener = object : TestService.OnTestResultListener {
        override fun onTestFailed(errorCode: Int) { results.add("fail:$errorCode") }
        override fun onTestPass() { results.add("pass") }
    }
    private val telephony get() =
        RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    @Test
    fun theSecondSimTestPassesOnAReadyCardInSlotTwoAndFailsWithoutOne() {
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY)
        Sim2TestService(listener).startTest()
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_ABSENT)
        Sim2TestService(listener).startTest()
        assertEquals(listOf("pass", "fail:2"), results)
    }

    @Test
    fun theScreenRecordTestFailsWithCodeTwoWithoutAScreenCaptureGrant() {
        val service = AutoRecordService(listener)
        service.startTest()
        service.stopTest()
        assertEquals(listOf("fail:2"), results)
    }

    /** V2f's mobile-network test probes the hosts of its setting, here all on this machine; the host has no `ping`. */
    private fun startOnMobileData(httpHost: String) {
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY)
        AppConfig.savePingHosts(List(5) { "127.0.0.1" }, List(3) { httpHost })
        MobileNetworkTestService(listener).startTest()
    }

    @Test
    fun theMobileNetworkTestPassesWhenAnHttpProbeIsAnswered() {
        val gateway = TestPhone.startGateway()
        try {
            startOnMobileData(gateway.baseUrl.removePrefix("http://").trimEnd('/'))
            TestPhone.await { results.isNotEmpty() }
            assertEquals(listOf("pass"), results)
        } finally {
            gateway.stop()
        }
    }

    @Test
    fun theMobileNetworkTestFailsWithCodeTwoWhenNoProbeGetsThroughIn30Seconds() {
        val closedPort = ServerSocket(0).use { it.localPort }
        AppConfig.saveBaseServerUrl("http://127.0.0.1:$closedPort/")
        startOnMobileData("127.0.0.1:$closedPort")
        TestPhone.await(stepMs = 1000) { results.isNotEmpty() }
        assertEquals(listOf("fail:2"), results)
    }
}
