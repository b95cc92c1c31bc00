package com.qualador.phonechecksystem.business.test

import android.Manifest
import android.content.Intent
import android.hardware.Camera
import android.media.CamcorderProfile
import android.os.Looper
import com.qualador.phonechecksystem.business.test.ai.task.ReadyListener
import com.qualador.phonechecksystem.util.ObjectStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import java.time.Duration

/**
 * The camera screen (C23) started as the AI tasks start it: a ReadyListener handed through ObjectStore,
 * back camera in picture mode. CameraView (Camera1 engine, texture preview) opens Robolectric's shadowed
 * camera and the screen tells the listener it is ready.
 */
@RunWith(RobolectricTestRunner::class)
class CameraViewActivityTest {

    @Test
    fun startedWithAListenerItOpensTheBackCameraAndReportsReady() {
        val app = RuntimeEnvironment.getApplication()
        allowBackCamera()
        val results = mutableListOf<Any?>()
        val key = ObjectStore.getInstance()!!.storeObject(ReadyListener { results.add(it) })
        val intent = Intent(app, CameraViewActivity::class.java)
            .putExtra("EXT_LISTENER", key).putExtra("EXT_MODE", "PICTURE").putExtra("EXT_FACING", "BACK")

        Robolectric.buildActivity(CameraViewActivity::class.java, intent).setup()
        val deadline = System.currentTimeMillis() + 15000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }

        assertEquals(listOf<Any?>(null), results)
        assertTrue(Camera.getNumberOfCameras() == 1)
    }

    companion object {
        /** The camera permission and a shadowed back camera with its camcorder profiles. */
        fun allowBackCamera() {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
            ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
            // CameraView reads the camera's camcorder profile when it opens (video size bounds)
            for (quality in listOf(CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_480P)) {
                ShadowCamcorderProfile.addProfile(0, quality, ShadowCamcorderProfile.createProfile(
                    30, quality, 2, 2, 2_000_000, 30, 640, 480, 3, 96_000, 44100, 1))
            }
        }
    }
}
