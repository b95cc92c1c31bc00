package app.core

import android.location.LocationManager
import android.os.Looper
import com.qualador.inspectioncore.test.event.TestFinishedEvent
import com.qualador.phonechecksystem.business.test.StopTestEvent
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GpsTestTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val finished = mutableListOf<TestFinishedEvent>()
    private val engine = object {
        @Subscribe
        fun on(event: TestFinishedEvent) {
            finished.add(event)
        }
    }

    @Before
    fun setUp() = EventBus.getDefault().register(engine)

    @After
    fun tearDown() = EventBus.getDefault().unregister(engine)

    private fun location(gps: Boolean, network: Boolean) {
        val shadow = shadowOf(app.getSystemService(LocationManager::class.java))
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network)
        shadow.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false)
    }

    private fun runGps(): GpsTest {
        val runner = GpsTest(app)
        runner.setJsonKey("GPS")
        runner.run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return runner
    }

    @Test
    fun withLocationOnTheGpsItemPasses() {
        location(gps = true, network = false)
        runGps()
        val event = finished.single()
        assertEquals("GPS", event.propertyName)
        assertEquals("GPS", event.jsonKey)
        assertEquals(1, event.testResultCode)
        assertTrue(event.isAppConfirmed)
    }

    @Test
    fun withEveryLocationProviderOffItFails() {
        location(gps = false, network = false)
        runGps()
        assertEquals(2, finished.single().testResultCode)
    }

    @Test
    fun aStoppedRunnerReportsNothing() {
        location(gps = true, network = true)
        val runner = GpsTest(app)
        runner.run()
        EventBus.getDefault().post(StopTestEvent())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(finished.isEmpty())
        assertTrue(!EventBus.getDefault().isRegistered(runner))
    }
}
