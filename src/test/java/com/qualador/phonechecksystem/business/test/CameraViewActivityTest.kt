package com.qualador.phonechecksystem.business.test

import android.Manifest
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.TextureView
import android.view.ViewGroup
import androidx.core.view.allViews
import com.qualador.phonechecksystem.R
import android.media.CamcorderProfile
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.business.test.ai.task.ReadyListener
import com.qualador.phonechecksystem.util.FileDirs
import com.qualador.phonechecksystem.util.ObjectStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The camera screen started as the AI tasks start it: a ReadyListener handed through ObjectStore,
 * back camera in picture mode. CameraView (Camera1 engine, texture preview) opens Robolectric's shadowed
 * camera and the screen tells the listener it is ready; a picture request is then saved as a served file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraViewActivityTest.ShadowCameraPicture::class])
class CameraViewActivityTest {

    @Test
    fun startedWithAListenerItOpensTheBackCameraReportsReadyAndTakesAPicture() {
        val results = startReadyWithPreview()
        assertEquals(listOf<Any?>(null), results)
        assertTrue(Camera.getNumberOfCameras() == 1)

        // the AI task's picture request: the shadowed camera's picture is saved under the served folder
        var picture: CameraResult? = null
        EventBus.getDefault().post(CameraEvent.TakePictureEvent(locked = true).apply { callback = { picture = it } })
        TestPhone.await(20000, 100) { picture != null }
        val name = picture!!.filePath!!.substringAfterLast('/')
        assertTrue(picture!!.msg, name.endsWith(".jpg") && File(FileDirs.getHttpDir(), name).exists())
    }

    /** A locked picture that a slow back camera holds past every timeout is not refocused, and arriving late it writes no file. */
    @Test
    @Config(shadows = [ShadowSlowCamera::class])
    fun aLockedPictureTimingOutOnASlowCameraIsNotRefocusedNorWrittenLate() {
        startReadyWithPreview()
        val before = FileDirs.getHttpDir().list()!!.toSet()
        var picture: CameraResult? = null
        EventBus.getDefault().post(CameraEvent.TakePictureEvent(locked = true).apply { callback = { picture = it } })
        TestPhone.await(20000, 100) { picture != null }
        val camera = ShadowSlowCamera.last!!
        assertFalse(camera.hasRequestedAutoFocus())
        // the held picture arrives after the screen has given up on it
        camera.jpeg!!.onPictureTaken(ByteArray(0), camera.camera)
        TestPhone.await(2000, 100) { FileDirs.getHttpDir().list()!!.toSet() != before }
        assertEquals(before, FileDirs.getHttpDir().list()!!.toSet())
    }

    /**
     * Starts the screen with a listener on the shadowed back camera, waits until it reports ready and hands
     * its preview a surface (the host draws no texture views, the window does so on a phone); gives what
     * the listener heard.
     */
    private fun startReadyWithPreview(): List<Any?> {
        allowBackCamera()
        val results = mutableListOf<Any?>()
        val key = ObjectStore.getInstance()!!.storeObject(ReadyListener { results.add(it) })
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraViewActivity::class.java)
            .putExtra("EXT_LISTENER", key).putExtra("EXT_MODE", "PICTURE").putExtra("EXT_FACING", "BACK")
        val screen = Robolectric.buildActivity(CameraViewActivity::class.java, intent).setup().get()
        TestPhone.await(15000, 100) { results.isNotEmpty() }
        val preview = screen.findViewById<ViewGroup>(R.id.cameraView).allViews.filterIsInstance<TextureView>().single()
        preview.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 640, 480)
        return results
    }

    /** Robolectric's camera with the four-callback takePicture CameraView calls, answered as its three-callback one. */
    @Implements(Camera::class)
    class ShadowCameraPicture : ShadowCamera() {
        @Implementation
        protected fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?,
                                  postview: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) =
            takePicture(shutter, raw, jpeg)
    }

    /** A slow camera: the four-callback takePicture keeps the jpeg callback instead of answering. */
    @Implements(Camera::class)
    class ShadowSlowCamera : ShadowCamera() {
        @RealObject lateinit var camera: Camera
        var jpeg: Camera.PictureCallback? = null
        @Implementation
        protected fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?,
                                  postview: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            this.jpeg = jpeg
            last = this
        }
        companion object { var last: ShadowSlowCamera? = null }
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
