package com.qualador.phonechecksystem.business.test.ui.screentest

import android.content.Intent
import android.os.Looper
import android.view.View
import com.qualador.inspectioncore.entity.PricePropertyValue
import com.qualador.inspectioncore.entity.Property
import com.qualador.phonechecksystem.R
import android.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import com.qualador.phonechecksystem.business.test.ResultCollector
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

/** The screen test v2, started as the engine starts a test screen (its item in app_property). */
@RunWith(RobolectricTestRunner::class)
class ScreenTestActivityV2Test {

    private val results = ResultCollector()

    @Before
    fun setUp() {
        results.register()
    }

    @After
    fun tearDown() = results.unregister()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun start(property: AppProperty = AppProperty(jsonKey = "Screen", propertyName = "Screen")): ScreenTestActivityV2 {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScreenTestActivityV2::class.java)
            .putExtra("app_property", property)
        val screen = Robolectric.buildActivity(ScreenTestActivityV2::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.text_test).performClick()
        return screen
    }

    /** The screen item with a SKU property of two values. */
    private val withSku = AppProperty(jsonKey = "Screen", propertyName = "Screen", skuProperty = Property(id = 50, name = "Screen",
        order = 1, pricePropertyValues = listOf(
            PricePropertyValue(id = 501, order = 1, propertyName = 0, rankOrder = 1, value = "No marks"),
            PricePropertyValue(id = 502, order = 2, propertyName = 0, rankOrder = 2, value = "Light marks"))))

    private fun click(screen: ScreenTestActivityV2, id: Int) {
        screen.findViewById<View>(id).performClick()
        idle(400)
    }

    @Test
    fun everyColourPageLookingNormalPasses() {
        val screen = start()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.bg_test_rl).visibility)
        // not all pages seen yet: "looks normal" keeps the tester on the test
        click(screen, R.id.no_tv)
        assertFalse(screen.isFinishing)
        click(screen, R.id.tip_tv)
        click(screen, R.id.tip_tv)
        click(screen, R.id.no_tv)
        assertTrue(screen.isFinishing)
        val event = results.finished.single()
        assertEquals("Screen", event.propertyName)
        assertEquals(1, event.testResultCode)
    }

    @Test
    fun aMarkedDefectFailsWithItsCode() {
        val screen = start()
        click(screen, R.id.display_error_tv)
        click(screen, R.id.yes_tv)
        assertTrue(screen.isFinishing)
        assertEquals(6, results.finished.single().testResultCode)
        assertEquals(screen.getString(R.string.items_screen_display_error), results.finished.single().testResultMessage)
    }

    @Test
    fun lookingNormalOnEarlierPagesOpensTheSkuChoiceOnlyOnce() {
        val screen = start(withSku)
        val before = ShadowDialog.getShownDialogs().size
        // "looks normal" on the first two pages keeps the tester on the test
        click(screen, R.id.no_tv)
        click(screen, R.id.tip_tv)
        click(screen, R.id.no_tv)
        assertEquals(before, ShadowDialog.getShownDialogs().size)
        // on the last page the tester gets one choice of the SKU value
        click(screen, R.id.tip_tv)
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun withASkuPropertyTheTesterPicksTheValueThatEndsTheTest() {
        val screen = start(withSku)
        click(screen, R.id.yes_tv)
        assertFalse(screen.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        idle(400)
        assertTrue(screen.isFinishing)
        val event = results.finished.single()
        assertEquals(Int.MAX_VALUE, event.testResultCode)
        assertEquals(502, event.selectedId)
        assertEquals("Light marks", event.testResultMessage)
        assertEquals(50, event.id)
    }
}
