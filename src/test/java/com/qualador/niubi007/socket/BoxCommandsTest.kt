package com.qualador.niubi007.socket

import app.core.OssUploader
import box.InspectionBox
import com.google.gson.JsonObject
import com.qualador.niubi007.entity.ConfigForGlobal
import com.qualador.niubi007.entity.ConfigPair
import com.qualador.niubi007.entity.SdkSettings
import com.qualador.niubi007.task.TaskFactory
import com.qualador.phonechecksystem.TestPhone
import gateway.InspectionGateway
import java.io.ByteArrayInputStream
import java.io.File
import java.net.SocketTimeoutException
import java.util.zip.ZipInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import oss.ObjectStore

/** The box's commands over TCP, answered by the SDK's socket service. */
@RunWith(RobolectricTestRunner::class)
class BoxCommandsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var gateway: InspectionGateway
    private lateinit var store: ObjectStore
    private lateinit var box: InspectionBox
    private lateinit var logDir: File

    @Before
    fun setUp() {
        gateway = TestPhone.startGateway()
        store = ObjectStore.start(0, File("stubs/gateway/data/upload-info.json"))
        OssUploader.saveEndpointUrl(store.endpointUrl)
        logDir = File(app.filesDir, "sdk-log").apply { mkdirs() }
        File(logDir, "sdk.log").writeText("a line of the SDK's log\n")
        SdkSettings.sdkConfig = ConfigPair(ConfigForGlobal(logDir.path, "860000000000001", "6.8.0", 1002))
        SocketServer.port = 0
        Robolectric.buildService(SocketService::class.java).create()
        assertTrue(SocketServer.isRunning())
        box = InspectionBox("127.0.0.1", SocketServer.boundPort())
    }

    @After
    fun tearDown() {
        box.close()
        SocketServer.stopServer()
        gateway.stop()
        store.stop()
    }

    @Test
    fun theBoxsFinishIsAnsweredAndTheLogsGoToTheStore() {
        val data = JsonObject().apply { add("data", JsonObject().apply { addProperty("serialNo", "R20261213001") }) }
        val serial = box.command(TaskFactory.CODE_FINISH, data)

        val reply = box.receive()
        assertEquals(serial, reply.serialNo)
        assertEquals(TaskFactory.CODE_FINISH, reply.code)
        assertEquals("R20261213001", reply.data!!.getAsJsonObject("data").get("serialNo").asString)

        val end = System.currentTimeMillis() + 20000
        var zip: ByteArray? = null
        while (zip == null && System.currentTimeMillis() < end) {
            zip = store.getObject("inspection-pictures", "app/pictures/R20261213001/log.zip")
            Thread.sleep(50)
        }
        val names = ZipInputStream(ByteArrayInputStream(zip!!)).use { z ->
            generateSequence { z.nextEntry }.map { it.name }.toList()
        }
        assertTrue(names.toString(), names.any { it.endsWith("sdk.log") })
    }

    @Test
    fun heartbeatsAreEchoedAndAnUnknownCommandIsAnsweredWithCode2() {
        val ping = box.heartbeat()
        val pong = box.receive()
        assertEquals(InspectionBox.HEARTBEAT, pong.cmd)
        assertEquals(ping, pong.serialNo)

        val serial = box.command(4242, null)
        val reply = box.receive()
        assertEquals(2, reply.code)
        assertEquals(serial, reply.serialNo)
    }

    @Test
    fun aRepeatedOrOlderSerialNumberIsDropped() {
        box.send(InspectionBox.REQUEST, 20000, 4242, null)
        assertEquals(20000, box.receive().serialNo)
        box.send(InspectionBox.REQUEST, 20000, 4242, null)
        box.send(InspectionBox.REQUEST, 19998, 4242, null)
        // a drop of 10000 or more is the box counting again from zero: taken
        box.send(InspectionBox.REQUEST, 3, 4242, null)
        assertEquals(3, box.receive().serialNo)
        box.setTimeout(500)
        try {
            box.receive()
            throw AssertionError("a dropped request was answered")
        } catch (expected: SocketTimeoutException) {
        }
    }
}
