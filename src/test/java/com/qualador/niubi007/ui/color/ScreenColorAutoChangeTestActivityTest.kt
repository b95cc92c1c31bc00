package com.qualador.niubi007.ui.color

import android.os.Looper
import app.core.AppLogLogger
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.R
import com.qualador.niubi007.entity.ConfigForGlobal
import com.qualador.niubi007.entity.EnvEnum
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The mirror session's colour page rolls through its colours and starts again after the last. */
@RunWith(RobolectricTestRunner::class)
class ScreenColorAutoChangeTestActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theMirrorPageRollsItsColours() {
        Niubi007Helper.Builder(app, AppLogLogger("test")).env(EnvEnum.office)
            .config(ConfigForGlobal(app.filesDir.path, "860000000000001", "6.8.0", 1002)).build()
            .startMirror("860000000000001")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ScreenColorAutoChangeTestActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(ScreenColorAutoChangeTestActivity::class.java, started).setup().get()
        val pager = page.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.auto_view_pager)
        assertEquals(0, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(1, pager.currentItem)
        // after the last colour it starts again
        repeat(pager.adapter!!.itemCount - 1) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)) }
        assertEquals(0, pager.currentItem)
    }
}
