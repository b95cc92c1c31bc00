package com.qualador.aihuishoulibrary.jobs

import com.qualador.aihuishoulibrary.BaseApplication
import com.qualador.aihuishoulibrary.devicemanager.AndroidDevice
import com.qualador.aihuishoulibrary.devicemanager.IOSDevice
import com.qualador.phonechecksystem.TestPhone
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import v1server.V1Server

/**
 * The v1 USB-id report: the job manager the app configures at its start runs SubmitUSBIDJob, added as the USB
 * device manager adds it (from its own thread), and the job posts the device's ids to the v1 server.
 */
@RunWith(RobolectricTestRunner::class)
class SubmitUSBIDJobTest {

    @Test
    fun theAppsJobManagerRunsTheJobThatPostsTheDevicesUsbIds() {
        val server = TestPhone.startV1Server()
        try {
            val device = AndroidDevice().apply {
                setVID(0x05AC)
                setPID(0x12AB)
                setBrand("Xiaomi")
                setProductModel("Redmi Note 8")
            }

            thread { BaseApplication.getJobManager().addJob(SubmitUSBIDJob(device, 0x05AC, 0x12A8)) }.join()
            TestPhone.await { server.calls.contains("app/device-id-bind") }

            assertTrue(server.calls.contains("app/device-id-bind"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun anIPhonesUsbIdsAreBoundToItsBrandAndModel() {
        val server = TestPhone.startV1Server()
        try {
            val device = IOSDevice().apply {
                setVID(0x05AC)
                setPID(0x12A8)
                setDeviceClass(IOSDevice.DEVICE_CLASS_IPHONE)
                setProductType("iPhone12,1")
            }

            thread { BaseApplication.getJobManager().addJob(SubmitUSBIDJob(device, 0, 0)) }.join()
            TestPhone.await { boundIds(server, "iPhone", "iPhone12,1").contains("05AC:12A8") }

            assertTrue(boundIds(server, "iPhone", "iPhone12,1").contains("05AC:12A8"))
        } finally {
            server.stop()
        }
    }

    /** The ids the v1 server holds for a brand and model: a bind call that adds none answers them. */
    private fun boundIds(server: V1Server, brand: String, model: String): String {
        val connection = URL(server.baseUrl + "app/device-id-bind").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("{\"brand\":\"$brand\",\"model\":\"$model\"}".toByteArray()) }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}
