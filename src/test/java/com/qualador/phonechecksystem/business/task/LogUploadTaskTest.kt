package com.qualador.phonechecksystem.business.task

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.util.FileDirs
import gateway.InspectionGateway
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogUploadTaskTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var servers: UploadServers

    @Before
    fun setUp() {
        // the upload asks the office server (server_config.json: 127.0.0.1:8080) for its token
        servers = UploadServers(8080)
        // the start has made its first gateway call before any log upload
        MyRetrofit.newInstance().createBackEndSep()
        File(FileDirs.logDir, "app.log").writeText("a line of the app's log\n")
    }

    @After
    fun tearDown() {
        servers.stop()
        Work.end()
    }

    @Test
    fun theLogsAreZippedStoredAndAnnouncedThroughTheCallback() {
        val request = LogUploadTask.buildRequest("android有crash日志", 0, "crash-report", "report_log")
        WorkManager.getInstance(app).enqueue(request)
        assertEquals(WorkInfo.State.SUCCEEDED, Work.await(app, request.id).state)

        val zip = servers.store.getObject("log-bucket", "apps/sampleapp/log/crash-report.zip")!!
        val names = ZipInputStream(ByteArrayInputStream(zip)).use { z ->
            generateSequence { z.nextEntry }.map { it.name }.toList()
        }
        assertTrue(names.toString(), names.any { it.endsWith("app.log") })

        val message = servers.hook.messages.single()
        assertEquals("YOUR_WEBHOOK_TOKEN", message.token)
        val text = message.body.toString()
        assertTrue(text, text.contains("android有crash日志"))
        assertTrue(text, text.contains("apps/sampleapp/log/crash-report.zip"))
        // the upload is reported to the gateway's log records
        assertTrue(servers.gateway.savedLogs.single().get("content").asString.contains("crash-report.zip"))
    }

    @Test
    fun aServerLogIsStoredWithoutACallback() {
        val request = LogUploadTask.buildRequest("server log", 1, "server-log", "report_log")
        WorkManager.getInstance(app).enqueue(request)
        assertEquals(WorkInfo.State.SUCCEEDED, Work.await(app, request.id).state)
        assertTrue(servers.store.getObject("log-bucket", "apps/sampleapp/log/server-log.zip") != null)
        assertTrue(servers.hook.messages.isEmpty())
    }

    @Test
    fun withoutATokenTheUploadFailsWithoutRetrying() {
        val noToken = File(app.cacheDir, "gateway-no-token").apply { mkdirs() }
        File("stubs/gateway/data").listFiles()!!.filter { it.name != "upload-info.json" }
            .forEach { it.copyTo(File(noToken, it.name), overwrite = true) }
        servers.gateway.stop()
        servers.gateway = InspectionGateway.start(8080, noToken)

        val request = LogUploadTask.buildRequest("no token", 0, "no-token", "report_log")
        WorkManager.getInstance(app).enqueue(request)
        assertEquals(WorkInfo.State.FAILED, Work.await(app, request.id).state)
        // retryWithDelay repeats only a failed call, and the task retries only OSS client/service errors:
        // a refusal is asked once
        assertEquals(1, servers.gateway.uploadInfoCalls)
        assertTrue(servers.store.objectNames.isEmpty())
        assertTrue(servers.hook.messages.isEmpty())
    }

    @Test
    fun anUnreachableObjectStoreIsTriedAgainThreeTimes() {
        servers.store.stop()
        val request = LogUploadTask.buildRequest("store down", 0, "store-down", "report_log")
        WorkManager.getInstance(app).enqueue(request)
        assertEquals(WorkInfo.State.FAILED, Work.await(app, request.id, 120000).state)
        // an OSS client error makes the task's flow start again (retry(3)), each time with a fresh token
        assertEquals(4, servers.gateway.uploadInfoCalls)
        assertTrue(servers.hook.messages.isEmpty())
    }
}
