package com.qualador.phonechecksystem.business.test

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.view.KeyEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.model.AppProperty
import java.time.Duration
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

@RunWith(RobolectricTestRunner::class)
class SideKeyTestV2Test {

    private val app get() = RuntimeEnvironment.getApplication()
    private val results = ResultCollector()

    @Before
    fun setUp() {
        results.register()
        AppConfig.saveAppProperty(listOf("VolumeUp", "VolumeDown", "PowerButton", "Telephony").map {
            AppProperty(jsonKey = it, propertyName = it)
        })
        idle()
    }

    @After
    fun tearDown() = results.unregister()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun start(): SideKeyTestActivityV2 =
        Robolectric.buildActivity(SideKeyTestActivityV2::class.java, Intent(app, SideKeyTestActivityV2::class.java)).setup().get()

    private fun press(screen: Activity, keyCode: Int): Boolean =
        screen.onKeyDown(keyCode, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))

    private fun pressPower() {
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsInteractive(true)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle()
    }

    @Test
    fun pressingEveryListedSideKeyPasses() {
        val screen = start()
        // the product's side keys only, in their order
        val list = screen.findViewById<RecyclerView>(R.id.rv_side_key)
        assertEquals(3, list.adapter!!.itemCount)
        assertTrue(screen.findViewById<TextView>(R.id.tv_side_key_test_hint).text.contains("power"))

        assertTrue(press(screen, KeyEvent.KEYCODE_VOLUME_UP))
        assertTrue(press(screen, KeyEvent.KEYCODE_VOLUME_DOWN))
        idle(400)
        assertFalse(screen.isFinishing)
        pressPower()
        idle(400)

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val event = results.finished.single()
        assertEquals("AutoSideKey", event.propertyName)
        assertEquals(1, event.testResultCode)
        assertEquals(2, event.testUserType)
        // each key's own answer is kept as well
        assertEquals("1", AppConfig.getTestResult("VolumeUp")!!.appPricePropertyValue)
        assertEquals("1", AppConfig.getTestResult("PowerButton")!!.appPricePropertyValue)
    }

    @Test
    fun aKeyReportedBrokenFailsTheTestEvenWithOthersPressed() {
        val screen = start()
        press(screen, KeyEvent.KEYCODE_VOLUME_UP)
        val list = screen.findViewById<RecyclerView>(R.id.rv_side_key)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // the tester taps the volume-down row: that key does not work
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(400)

        assertTrue(screen.isFinishing)
        assertEquals(2, results.finished.single().testResultCode)
        assertEquals("2", AppConfig.getTestResult("VolumeDown")!!.appPricePropertyValue)
    }
}
