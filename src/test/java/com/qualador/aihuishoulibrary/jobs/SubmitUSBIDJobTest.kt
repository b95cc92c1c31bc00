package com.qualador.aihuishoulibrary.jobs

import com.qualador.aihuishoulibrary.BaseApplication
import com.qualador.aihuishoulibrary.devicemanager.AndroidDevice
import com.qualador.phonechecksystem.TestPhone
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
