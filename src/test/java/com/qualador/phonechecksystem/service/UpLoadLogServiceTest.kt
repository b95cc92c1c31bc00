package com.qualador.phonechecksystem.service

import android.app.Service
import android.content.Intent
import android.os.Looper
import app.core.OssUploader
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.business.task.FeiShuHook
import com.qualador.phonechecksystem.util.FileDirs
import feishu.FeishuWebhook
import gateway.InspectionGateway
import java.io.File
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
import oss.ObjectStore

/** The log upload service zips the logs into the store, whose callback posts the chat message. */
@RunWith(RobolectricTestRunner::class)
class UpLoadLogServiceTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var gateway: InspectionGateway
    private lateinit var store: ObjectStore
    private lateinit var hook: FeishuWebhook

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        store = ObjectStore.start(0, File("stubs/gateway/data/upload-info.json"))
        OssUploader.saveEndpointUrl(store.endpointUrl)
        hook = FeishuWebhook.start(0)
        FeiShuHook.saveOrigin(hook.origin)
        File(FileDirs.logDir, "app.log").writeText("a line of the app's log\n")
    }

    @After
    fun tearDown() {
        gateway.stop()
        store.stop()
        hook.stop()
    }

    @Test
    fun theZippedLogsAreStoredAndAnnounced() {
        val intent = Intent(app, UpLoadLogService::class.java)
            .putExtra("msg", "box session log").putExtra("fileName", "session-1")
        Robolectric.buildService(UpLoadLogService::class.java, intent).create().startCommand(0, 1)

        val end = System.currentTimeMillis() + 20000
        while (hook.messages.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(store.getObject("qualador-internal", "apps/aihuishouka/log/session-1.zip")!!.isNotEmpty())
        val message = hook.messages.single()
        assertEquals("YOUR_DEFAULT_HOOK_TOKEN", message.token)
        val text = message.body.toString()
        assertTrue(text, text.contains("box session log") && text.contains("apps/aihuishouka/log/session-1.zip"))
    }

    @Test
    fun aStickyRestartWithoutAnIntentStillUploadsTheLogs() {
        val service: Service = Robolectric.buildService(UpLoadLogService::class.java).create().get()
        // Android restarts a killed sticky service with a null intent
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2)

        val end = System.currentTimeMillis() + 20000
        while (hook.messages.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(1, hook.messages.size)
    }
}
