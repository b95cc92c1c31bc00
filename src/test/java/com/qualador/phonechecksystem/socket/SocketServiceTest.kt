package com.qualador.phonechecksystem.socket

import box.InspectionBox
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's socket service starts the box server and restarts it on RestartEvent. */
@RunWith(RobolectricTestRunner::class)
class SocketServiceTest {

    @After
    fun tearDown() = SocketServer.stopServer()

    @Test
    fun theServiceStartsTheBoxServerAndRestartsItOnRequest() {
        SocketServer.port = 0
        val service = Robolectric.buildService(SocketService::class.java).create()
        assertTrue(SocketServer.isRunning())
        val first = SocketServer.boundPort()
        InspectionBox("127.0.0.1", first).use { box ->
            val ping = box.heartbeat()
            assertEquals(ping, box.receive().serialNo)
        }

        EventBus.getDefault().post(RestartEvent())
        assertTrue(SocketServer.isRunning())
        assertNotEquals(first, SocketServer.boundPort())
        service.destroy()
    }
}
