package com.qualador.phonechecksystem.service.test

import android.content.Context
import android.telephony.TelephonyManager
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
}
