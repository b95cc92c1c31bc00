package com.qualador.phonechecksystem.business.screen_color_test

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.qualador.phonechecksystem.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home's screen display test: each tap shows the next test colour. */
@RunWith(RobolectricTestRunner::class)
class ScreenDisplayTest {

    private fun start(intent: Intent = Intent(RuntimeEnvironment.getApplication(), ScreenColorTest::class.java)) =
        Robolectric.buildActivity(ScreenColorTest::class.java, intent).setup().get()

    private fun tapAndRead(screen: ScreenColorTest): Int {
        val parent = screen.findViewById<View>(R.id.ll_parent)
        parent.performClick()
        return (parent.background as ColorDrawable).color
    }

    @Test
    fun tapsCycleWhiteBlueGreyBlack() {
        val screen = start()
        val colours = List(5) { tapAndRead(screen) }
        assertEquals(listOf(Color.WHITE, Color.BLUE, Color.parseColor("#808080"), Color.BLACK, Color.WHITE), colours)
    }

    @Test
    fun givenColoursAreShownInTurnAndTheLastTapCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScreenColorTest::class.java)
            .putExtra("colors", arrayOf("#FF0000", "#00FF00"))
        val screen = start(intent)
        val parent = screen.findViewById<View>(R.id.ll_parent)
        assertEquals(Color.RED, (parent.background as ColorDrawable).color)
        assertEquals(Color.GREEN, tapAndRead(screen))
        assertFalse(screen.isFinishing)
        parent.performClick()
        assertTrue(screen.isFinishing)
    }
}
