package com.qualador.phonechecksystem.business.test

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.qualador.phonechecksystem.R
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
class OldTestScreensTest {

    private val results = ResultCollector()

    @Before
    fun setUp() {
        results.register()
    }

    @After
    fun tearDown() = results.unregister()

    @Test
    fun theVolumeDownScreenPassesWhenTheKeyIsPressed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), KeyDownActivity::class.java)
            .putExtra(BaseTestActivity.ARG_CURRENT, 2).putExtra(BaseTestActivity.ARG_TOTAL, 9)
        val screen = Robolectric.buildActivity(KeyDownActivity::class.java, intent).setup().get()
        assertEquals("2/9", screen.findViewById<TextView>(R.id.textSubTitle).text.toString())
        // another key is left to the system and gives no result
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(results.finished.isEmpty())

        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val event = results.finished.single()
        assertEquals("VolumeDown", event.propertyName)
        assertEquals(1, event.testResultCode)
        assertEquals(screen.getString(R.string.success), event.testResultMessage)
        assertEquals(1, event.testUserType)
        assertFalse(event.isAppConfirmed)
        assertTrue(results.cancelled.isEmpty())
    }

    @Test
    fun theScreenTestShowsItsColoursAndPassesWhenNormalIsChosen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScreenTestActivity::class.java)
            .putExtra(BaseTestActivity.ARG_CURRENT, 3).putExtra(BaseTestActivity.ARG_TOTAL, 9)
        val screen = Robolectric.buildActivity(ScreenTestActivity::class.java, intent).setup().get()
        assertEquals("3/9", screen.findViewById<TextView>(R.id.textSubTitle).text.toString())

        screen.findViewById<View>(R.id.text_test).performClick()
        val lcd = screen.findViewById<View>(R.id.view_lcd_test)
        assertEquals(Color.BLACK, (lcd.background as ColorDrawable).color)
        lcd.performClick()
        assertEquals(Color.WHITE, (lcd.background as ColorDrawable).color)
        assertEquals(screen.getString(R.string.screen_highlights), screen.findViewById<TextView>(R.id.text_hint).text.toString())

        // the option dialog was opened with the screen
        screen.window.decorView.findViewById<View>(R.id.text_normal).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val event = results.finished.single()
        assertEquals("Screen", event.propertyName)
        assertEquals(1, event.testResultCode)
    }
}
