package com.qualador.phonechecksystem.splash

import android.content.Intent
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.business.task.FeiShuHook
import com.qualador.phonechecksystem.business.task.LogUploadTask
import com.qualador.phonechecksystem.business.task.UploadServers
import com.qualador.phonechecksystem.business.task.Work
import com.qualador.phonechecksystem.service.AppConfig
import com.qualador.phonechecksystem.service.MyRetrofit
import com.qualador.phonechecksystem.service.model.AppProperty
import com.qualador.phonechecksystem.ui.IndexActivityV2
import com.qualador.phonechecksystem.util.FileDirs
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

/** A start after a crash (CRASH_EXT) reports the crash log. */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var servers: UploadServers

    @Before
    fun setUp() {
        // the upload asks the office server (server_config.json: 127.0.0.1:8080) for its token
        servers = UploadServers(8080)
        MyRetrofit.newInstance().createBackEndSep()
        File(FileDirs.logDir, "app.log").writeText("FATAL EXCEPTION: main\n")
        // a phone with permissions allowed and location on, whose earlier start loaded its app tests
        TestPhone.allowPermissions(locationOn = true)
        AppConfig.saveAppProperty(listOf(AppProperty(jsonKey = "TouchScreen", propertyName = "touch")))
    }

    @After
    fun tearDown() {
        servers.stop()
        Work.end()
    }

    private fun start(crash: Boolean): Intent {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, SplashActivity::class.java)
        if (crash) intent.putExtra("CRASH_EXT", true)
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no screen started")
    }

    private fun uploads() =
        WorkManager.getInstance(app).getWorkInfosByTag(LogUploadTask::class.java.name).get()

    @Test
    fun aStartAfterACrashUploadsTheLogsAndAnnouncesThem() {
        val home = start(crash = true)
        assertEquals(IndexActivityV2::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("CRASH_EXT", false))

        val upload = uploads().single()
        assertTrue(upload.tags.any { it.startsWith("exception_report_") })
        assertEquals(WorkInfo.State.SUCCEEDED, Work.await(app, upload.id).state)
        val zipName = servers.store.objectNames.single()
        assertTrue(zipName, zipName.startsWith("log-bucket/apps/sampleapp/log/") && zipName.endsWith(".zip"))
        assertTrue(servers.hook.messages.single().body.toString().contains("android有crash日志"))
    }

    @Test
    fun anOrdinaryStartReportsNothing() {
        assertEquals(IndexActivityV2::class.java.name, start(crash = false).component!!.className)
        assertTrue(uploads().isEmpty())
    }
}
