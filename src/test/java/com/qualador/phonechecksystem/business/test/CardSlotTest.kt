package com.qualador.phonechecksystem.business.test

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.AppCodeInfoModel
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.socket.TestResultEvent
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardSlotTest {

    private val results = ResultCollector()
    private val socketEvents = mutableListOf<TestResultEvent>()
    private val socket = object {
        @Subscribe
        fun on(event: TestResultEvent) {
            socketEvents.add(event)
        }
    }

    @Before
    fun setUp() {
        results.register()
        EventBus.getDefault().register(socket)
    }

    @After
    fun tearDown() {
        results.unregister()
        EventBus.getDefault().unregister(socket)
    }

    private fun start(): CardSlotActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CardSlotActivity::class.java)
            .putExtra(BaseTestActivity.ARG_CURRENT, 3).putExtra(BaseTestActivity.ARG_TOTAL, 12)
        val screen = Robolectric.buildActivity(CardSlotActivity::class.java, intent).setup().get()
        // the buttons drop taps within a second of the clock's start (SafeClickListener): a tester reads first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        return screen
    }

    private fun tap(screen: Activity, id: Int) {
        screen.findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test
    fun aWorkingSlotPassesAsConfirmedByTheTester() {
        val screen = start()
        assertEquals("3/12", screen.findViewById<TextView>(R.id.textSubTitle).text.toString())
        tap(screen, R.id.normal)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val event = results.finished.single()
        assertEquals("CardSlot", event.propertyName)
        assertEquals(1, event.testResultCode)
        assertTrue(event.isAppConfirmed)
        assertEquals(1, event.testUserType)
        assertEquals(listOf(TestResultEvent(false, true, 1)), socketEvents)
        assertTrue(results.cancelled.isEmpty())
    }

    @Test
    fun aBrokenSlotFailsAndOneThatCannotBeCheckedFailsWithCode3() {
        tap(start(), R.id.abnormal)
        tap(start(), R.id.textview3)
        assertEquals(listOf(2, 3), results.finished.map { it.testResultCode })
        assertEquals(listOf(TestResultEvent(true, false, 2), TestResultEvent(true, false, 3)), socketEvents)
    }

    @Test
    fun aPassAlreadyStoredIsNotSentToTheSocketAgain() {
        AppConfig.saveTestResult("CardSlot", AppCodeInfoModel("CardSlot", "1", ""))
        tap(start(), R.id.normal)
        assertEquals(1, results.finished.single().testResultCode)
        assertTrue(socketEvents.isEmpty())
    }

    @Test
    fun closingTheScreenIsAUserCancelWithNoResult() {
        val screen = start()
        screen.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(screen.isFinishing)
        assertTrue(results.finished.isEmpty())
        assertTrue(results.cancelled.single().cancelByUser)
    }
}
