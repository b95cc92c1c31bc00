package com.qualador.aihuishoulibrary.service

import android.os.Looper
import com.qualador.aihuishoulibrary.util.BaseConfig
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import v1server.V1Server

/**
 * The v1 update service, started as the v1 application starts it (with the download service running): it finds the
 * update stand-in's newer Android and iOS packages and downloads them into the app's main folder.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateAppServiceTest {

    private lateinit var server: V1Server

    @Before
    fun setUp() {
        server = V1Server.start(0, File("stubs/v1server/data"))
        BaseConfig.savePropertyString("app_update_base_url", server.baseUrl + "apps/store_system")
    }

    @After
    fun tearDown() = server.stop()

    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    @Test
    fun anUpdateCheckDownloadsTheNewerVersionsAndSkipsAVersionAlreadyHeld() {
        BaseConfig.savePropertyString("pcs_version_ios", "1.4.0")
        Robolectric.buildService(DownloadService::class.java).create()
        Robolectric.buildService(UpdateAppService::class.java).create()

        runUntil { server.calls.contains("apps/store_system/phone_check_system_ios_version.json") }
        runUntil { BaseConfig.getPropertyString("pcs_version_android", null) == "2.1.0" }

        assertEquals("2.1.0", BaseConfig.getPropertyString("pcs_version_android", null))
        val apk = File(BaseConfig.getPropertyString("android_pcs_app_path", null)!!)
        assertEquals(File("stubs/v1server/data/updates/PhoneCheckSystem-2.1.0.apk").readText(), apk.readText())
        // the iOS package the phone already has is not fetched again
        assertTrue(server.calls.none { it.endsWith(".ipa") })
    }

    @Test
    fun versionFilesThatCannotBeFetchedEndTheCheckInTheFailedState() {
        BaseConfig.savePropertyString("app_update_base_url", server.baseUrl + "apps/none")
        Robolectric.buildService(DownloadService::class.java).create()
        val machine = UpdateAppStateMachine("UpdateAppStateMachineFailTest")
        machine.start()

        runUntil { machine.currentState?.name == "FailedState" }

        // the Android check failed over to the iOS check, whose failure ends in FailedState
        assertTrue(server.calls.contains("apps/none/phone_check_system_ios_version.json"))
        assertEquals("FailedState", machine.currentState?.name)
        machine.quitNow()
    }
}
