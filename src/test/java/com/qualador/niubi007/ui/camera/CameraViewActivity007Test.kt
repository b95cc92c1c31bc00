package com.qualador.niubi007.ui.camera

import android.content.Intent
import android.os.Looper
import app.core.CaptureMode
import app.core.Event
import app.core.StorageDirs
import app.core.post
import com.qualador.phonechecksystem.business.test.CameraViewActivityTest
import com.qualador.phonechecksystem.util.AsyncRunner
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The 007 camera page does a camera event through CameraViewModel and hands the result to the event.
 * (A picture itself is taken in CameraViewActivityTest, with the shadows the host's camera needs for it.)
 */
@RunWith(RobolectricTestRunner::class)
class CameraViewActivity007Test {

    @Test
    fun withoutAWideCameraTheEventIsAnsweredWithThatErrorAndGoesNoFurther() {
        val app = RuntimeEnvironment.getApplication()
        CameraViewActivityTest.allowBackCamera()
        AsyncRunner.getNiubi007Helper()
        StorageDirs.init(app) // as the box's server does when it starts
        Robolectric.buildActivity(CameraViewActivity007::class.java, Intent(app, CameraViewActivity007::class.java)).setup()
        var answer: Any? = null
        val event = CameraEvent.StartMultiRecordOrTakePicEvent(CaptureMode.PICTURE, null, true,
            listOf(CameraTypeEnum.wide_camera, CameraTypeEnum.main_camera))
        event.block = { answer = it }
        Event(event).post()
        val end = System.currentTimeMillis() + 10000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val status = answer as MultiCameraResultWithStatus
        assertTrue(status.error)
        val wide = status.result.single()
        assertEquals(CameraTypeEnum.wide_camera, wide.cameraType)
        assertNull(wide.filePath)
    }
}
