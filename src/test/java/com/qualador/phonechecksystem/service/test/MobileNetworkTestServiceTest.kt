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

/**
 * V2f: the earlier mobile-network test, started as the app starts its test services (built with a listener,
 * then startTest), probes the hosts of its setting, here all on this machine; the host has no `ping`.
 */
@RunWith(RobolectricTestRunner::class)
class MobileNetworkTestServiceTest {

    private val results = mutableListOf<String>()
    private val listener = object : TestService.OnTestResultListener {
        override fun onTestFailed(errorCode: Int) { results.add("fail:$errorCode") }
        override fun onTestPass() { results.add("pass") }
    }

    private fun startOnMobileData(httpHost: String) {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY)
        AppConfig.savePingHosts(List(5) { "127.0.0.1" }, List(3) { httpHost })
        MobileNetworkTestService(listener).startTest()
    }

    @Test
    fun passesWhenAnHttpProbeIsAnswered() {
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
    fun failsWithCodeTwoWhenNoProbeGetsThroughIn30Seconds() {
        val closedPort = ServerSocket(0).use { it.localPort }
        AppConfig.saveBaseServerUrl("http://127.0.0.1:$closedPort/")
        startOnMobileData("127.0.0.1:$closedPort")
        TestPhone.await(stepMs = 1000) { results.isNotEmpty() }
        assertEquals(listOf("fail:2"), results)
    }
}
