package com.qualador.phonechecksystem.business.input_imei

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.service.AppConfig
import gateway.InspectionGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ImeiInputTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        TestPhone.allowPermissions()
        AppConfig.saveImei("")
    }

    @After
    fun tearDown() = gateway.stop()

    @Test
    fun aTypedImeiIsCheckedByTheGatewayAndCarriedOn() {
        val screen = typeAndSubmit("490154203237518")
        TestPhone.await { screen.isFinishing }
        assertEquals("490154203237518", AppConfig.getImei())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun anImeiThatFailsItsCheckDigitIsRefused() {
        val screen = typeAndSubmit("490154203237519")
        TestPhone.await { latestToast() == "IMEI格式不正确" }
        assertEquals("IMEI格式不正确", latestToast())
        assertFalse(screen.isFinishing)
        assertNotEquals("490154203237519", AppConfig.getImei())
    }

    @Test
    fun anUnreachableGatewayIsShownAndNothingIsSaved() {
        gateway.stop()
        val screen = typeAndSubmit("490154203237518")
        TestPhone.await(15000) { latestToast() != null }
        assertTrue(latestToast()!!.isNotBlank())
        assertFalse(screen.isFinishing)
        assertNotEquals("490154203237518", AppConfig.getImei())
    }

    /** As the user does: refresh turns input on, the IMEI is typed and submitted. */
    private fun typeAndSubmit(imei: String): ImeiInputActivityV2 {
        val screen = Robolectric.buildActivity(ImeiInputActivityV2::class.java).setup().get()
        idle()
        screen.findViewById<android.view.View>(R.id.btn_image_refresh).performClick()
        screen.findViewById<TextView>(R.id.imei_et).text = imei
        screen.findViewById<android.view.View>(R.id.submit_btn).performClick()
        return screen
    }

    private fun latestToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()


    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
