package app.core

import android.app.AlarmManager
import box.InspectionBox
import com.qualador.niubi007.socket.SocketServer
import com.qualador.phonechecksystem.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The crash handler installed at start relaunches the app after a crash while the box is connected. */
@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @After
    fun tearDown() {
        SocketServer.stopServer()
        // as a new process would start: the next test's Application installs the handler afresh
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    private fun crash() {
        // the Application's onCreate installed it as the default handler
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CrashHandler)
        handler!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
    }

    @Test
    fun aCrashWithTheBoxConnectedRelaunchesTheAppWithCrashExt() {
        SocketServer.port = 0
        SocketServer.startServer()
        InspectionBox("127.0.0.1", SocketServer.boundPort()).use { box ->
            box.heartbeat()
            box.receive()
            crash()
        }
        val alarm = alarms.nextScheduledAlarm!!
        val relaunch = shadowOf(alarm.operation).savedIntent
        assertEquals(SplashActivity::class.java.name, relaunch.component!!.className)
        assertTrue(relaunch.getBooleanExtra("CRASH_EXT", false))
    }

    @Test
    fun aCrashWithoutTheBoxOnlyRecordsTheCrash() {
        crash()
        assertNull(alarms.nextScheduledAlarm)
        assertTrue(com.qualador.phonechecksystem.service.AppConfig.getCrashFlag())
    }
}
