package com.qualador.niubi007.task

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import app.core.LocalHttpServer
import app.core.OssUploader
import box.InspectionBox
import com.google.gson.JsonObject
import com.qualador.niubi007.entity.SdkSettings
import com.qualador.niubi007.socket.SocketServer
import com.qualador.niubi007.socket.SocketService
import com.qualador.niubi007.ui.AcCheckActivityV2
import com.qualador.niubi007.ui.FullscreenTouchActivity007
import com.qualador.niubi007.ui.record.RecordActivity
import com.qualador.niubi007.ui.view.TouchView007
import com.qualador.niubi007.Niubi007Helper
import com.qualador.niubi007.entity.ConfigForGlobal
import app.core.AppLogLogger
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.util.appCallback
import com.qualador.phonechecksystem.util.startTest
import gateway.InspectionGateway
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import oss.ObjectStore

/** N3/N5/N6/N7: a 007 session started from the home's helper, driven by the box, and the phone's file server. */
@RunWith(RobolectricTestRunner::class)
class BoxSessionTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var gateway: InspectionGateway
    private lateinit var store: ObjectStore
    private var box: InspectionBox? = null

    @Before
    fun setUp() {
        gateway = InspectionGateway.start(0, File("stubs/gateway/data"))
        AppConfig.saveBaseServerUrl(gateway.baseUrl)
        store = ObjectStore.start(0, File("stubs/gateway/data/upload-info.json"))
        OssUploader.saveEndpointUrl(store.endpointUrl)
        // the SDK's main-loop guard re-enters Looper.loop, which a test's main thread can't
        val crashHandler = Class.forName("com.qualador.niubi007.CrashHandler")
        val handler = crashHandler.getDeclaredField("Companion").get(null).let { companion ->
            companion.javaClass.getMethod("getInstance").invoke(companion)
        }
        crashHandler.getDeclaredField("mainLoopPosted").apply { isAccessible = true }.set(handler, AtomicBoolean(true))
        SocketServer.port = 0
        Robolectric.buildService(SocketService::class.java).create()
    }

    @After
    fun tearDown() {
        box?.close()
        SocketServer.stopServer()
        LocalHttpServer.stopServer()
        gateway.stop()
        store.stop()
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aSessionRunsTheTouchTestAndEndsWithTheResultsAndTheLogs() {
        AppConfig.saveAppProperty(listOf(AppProperty(jsonKey = "TouchScreen", propertyName = "Touch screen", testItemId = 8)))
        startTest()
        assertEquals(AcCheckActivityV2::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        File(SdkSettings.sdkConfig.configForGlobal.logPath, "20261213.log").writeText("a line of the app's log\n")
        box = InspectionBox("127.0.0.1", SocketServer.boundPort())
        val box = box!!

        val serial = box.command(1007, JsonObject().apply { add("data", JsonObject().apply { addProperty("itemId", 8) }) })
        var started: android.content.Intent? = null
        waitFor("the touch page") { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(FullscreenTouchActivity007::class.java.name, started!!.component!!.className)
        val page = Robolectric.buildActivity(FullscreenTouchActivity007::class.java, started).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val content = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val grid = content.getChildAt(0) as TouchView007
        val cells = grid.unTouchPoint.toList()
        assertTrue(cells.isNotEmpty())
        cells.forEach { cell ->
            Thread.sleep(12) // the grid drops a touch within 10 ms of the last
            val now = SystemClock.uptimeMillis()
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0))
        }
        assertTrue(page.isFinishing)

        val reply = box.receive()
        assertEquals(serial, reply.serialNo)
        assertEquals(1, reply.data!!.getAsJsonObject("data").get("result").asInt)

        box.command(TaskFactory.CODE_FINISH, JsonObject().apply {
            add("data", JsonObject().apply { addProperty("serialNo", "R20261213007") })
        })
        box.receive()
        waitFor("the logs in the store") { store.getObject("inspection-pictures", "app/pictures/R20261213007/log.zip") != null }
        waitFor("the touch result in the app") {
            AppConfig.getAppProperty().first { it.testItemId == 8 }.testResult == 1 && appCallback != null
        }
    }

    @Test
    fun aTouchPageLeftByBackFailsTheItem() {
        box = InspectionBox("127.0.0.1", SocketServer.boundPort())
        box!!.command(1014, JsonObject().apply { add("data", JsonObject().apply { addProperty("itemId", 1) }) })
        var started: android.content.Intent? = null
        waitFor("the touch page") { started = shadowOf(app).nextStartedActivity; started != null }
        val page = Robolectric.buildActivity(FullscreenTouchActivity007::class.java, started).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        page.onBackPressed()
        val data = box!!.receive().data!!.getAsJsonObject("data")
        assertEquals(2, data.get("result").asInt)
        assertTrue(data.getAsJsonArray("untouched").size() > 0)
    }

    @Test
    fun theFileServerServesAFileAndItsRanges() {
        val file = File(LocalHttpServer.getHttpDir(), "report.txt").apply { writeText("0123456789") }
        val whole = URL("http://127.0.0.1:10124/report.txt").openConnection() as HttpURLConnection
        assertEquals(200, whole.responseCode)
        assertEquals("0123456789", whole.inputStream.readBytes().decodeToString())

        val part = URL("http://127.0.0.1:10124/report.txt").openConnection() as HttpURLConnection
        part.setRequestProperty("Range", "bytes=2-5")
        assertEquals(206, part.responseCode)
        assertEquals("bytes 2-5/10", part.getHeaderField("Content-Range"))
        assertEquals("2345", part.inputStream.readBytes().decodeToString())

        val missing = URL("http://127.0.0.1:10124/none.txt").openConnection() as HttpURLConnection
        assertEquals(404, missing.responseCode)
        file.delete()
    }

    /** The box's next reply, read while the phone's main thread runs. */
    private fun reply(): InspectionBox.Reply {
        val next = Executors.newSingleThreadExecutor().submit<InspectionBox.Reply> { box!!.receive() }
        waitFor("the phone's reply") { next.isDone }
        return next.get()
    }

    @Test
    fun theBoxRecordsOnTheRecordScreenAndFetchesTheRecording() {
        // the SDK's settings only: a helper built here would keep this test's app for the later tests
        Niubi007Helper.Builder(app, AppLogLogger("Niubi007")).config(ConfigForGlobal(app.filesDir.path, "", "", 0))
        box = InspectionBox("127.0.0.1", SocketServer.boundPort())
        val recorder = JsonObject().apply { addProperty("itemId", 536870912) } // the "Recorder" item
        box!!.command(1001, JsonObject().apply { add("data", recorder) })
        var started: android.content.Intent? = null
        waitFor("the record screen") { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(RecordActivity::class.java.name, started!!.component!!.className)
        val screen = Robolectric.buildActivity(RecordActivity::class.java, started).setup().get()
        assertEquals(0, reply().data!!.getAsJsonObject("data").size())

        // the host's MediaRecorder writes nothing: the box hands the recording in with the stop
        val audio = "RIFF recorded sound".toByteArray()
        box!!.command(1002, JsonObject().apply {
            add("data", recorder.deepCopy().apply { addProperty("audio", Base64.getEncoder().encodeToString(audio)) })
        })
        val stopped = reply().data!!.getAsJsonObject("data")
        assertEquals("wav", stopped.get("encode").asString)
        assertTrue(stopped.get("filePath").asString.endsWith(":10124/recorder.wav"))
        assertArrayEquals(audio, URL("http://127.0.0.1:10124/recorder.wav").openStream().use { it.readBytes() })

        screen.findViewById<android.view.View>(com.qualador.niubi007.R.id.normal_btn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, screen.testResult)
    }
}
