package com.qualador.phonechecksystem

import android.content.Intent
import com.qualador.aihuishoulibrary.devicemanager.TestBase
import com.qualador.aihuishoulibrary.util.BaseConfig
import com.qualador.phonechecksystem.util.TestSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import v1server.V1Server

/**
 * The v1 welcome screen, started by intent as the v1 main screen starts it: it detects this device's product on the
 * v1 server stand-in, loads its price properties, SKUs and test apps, and returns to the main screen with result 0.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    private lateinit var server: V1Server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestPhone.startV1Server()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun detectsTheProductAndReturnsItsTestsToTheMainScreen() {
        ShadowBuild.setBrand("google")
        ShadowBuild.setModel("Pixel 3")
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(app, WelcomeActivity::class.java)).setup().get()

        TestPhone.await(15000, 200) { welcome.isFinishing }

        assertTrue(welcome.isFinishing)
        assertEquals(0, shadowOf(welcome).resultCode)
        assertEquals(25827, TestSettings.getInt("product_id", 0))
        // "购买渠道" is answered by its 95 % value (threshold 90); the camera and screen properties leave their tests
        assertEquals(TestBase.TEST_ITEM_MAIN_CAMERA or TestBase.TEST_ITEM_FRONT_CAMERA or TestBase.TEST_ITEM_SCREEN,
            TestSettings.getTestFlags())
        assertTrue(BaseConfig.getPropertyString("threshold_hidden_product_property_list", "")!!.contains("\"id\":15"))
    }

    @Test
    fun aDeviceTheServerDoesNotKnowReturnsNotSupported() {
        ShadowBuild.setBrand("nobrand")
        ShadowBuild.setModel("X1")
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(app, WelcomeActivity::class.java)).setup().get()

        TestPhone.await(15000, 200) { welcome.isFinishing }

        assertEquals(100007, shadowOf(welcome).resultCode)
        assertEquals(1, TestSettings.getInt("product_not_support", 0))
        assertFalse(server.calls.contains("priceproperty/product/v2"))
    }
}
