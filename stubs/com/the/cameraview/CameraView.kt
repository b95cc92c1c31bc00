// Stand-in for com.the.cameraview, the 007 SDK's renamed, obfuscated copy of CameraView (not served under
// this name): its CameraView (a view holding the served com.otaliastudios.cameraview.CameraView 2.7.2 and
// handing each call on to it), the listener `c` (CameraListener), the error `b` (CameraException), the
// results `h` (PictureResult) and `i` (VideoResult) and the file callback `g` (FileCallback); members
// under the letters app/core/VideoControlKt2.kt calls them by.
package com.the.cameraview

import android.content.Context
import android.graphics.PointF
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.core.CaptureMode
import app.core.EngineType
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.size.Size
import java.io.File

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** The served CameraView doing the work. */
    val camera = com.otaliastudios.cameraview.CameraView(context)

    private val listeners = HashMap<c, CameraListener>()

    init {
        addView(camera, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setLifecycleOwner(owner: LifecycleOwner?) = camera.setLifecycleOwner(owner)

    var mode: CaptureMode
        get() = if (camera.mode == Mode.VIDEO) CaptureMode.VIDEO else CaptureMode.PICTURE
        set(value) {
            camera.mode = value.toCameraView()
        }

    var engine: EngineType
        get() = if (camera.engine == Engine.CAMERA2) EngineType.CAMERA2 else EngineType.CAMERA1
        set(value) {
            camera.engine = value.toCameraView()
        }

    val facing: Facing get() = camera.facing

    fun open() = camera.open()

    fun setVideoBitRate(bitRate: Int) = camera.setVideoBitRate(bitRate)

    fun setExperimental(experimental: Boolean) = camera.setExperimental(experimental)

    fun setZoom(zoom: Float) = camera.setZoom(zoom)

    /**
     * Selects a camera by its id (null: the default, back camera). CameraView 2.7.2 chooses cameras by
     * facing only, so an id is selected through its facing; false when the id is unknown.
     */
    fun selectCamera(cameraId: String?): Boolean {
        if (cameraId == null) {
            camera.facing = Facing.BACK
            return true
        }
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val lensFacing = runCatching { manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING) }
            .getOrNull() ?: return false
        camera.facing = if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) Facing.FRONT else Facing.BACK
        return true
    }

    /** addCameraListener */
    fun l(listener: c) {
        val served = listener.served()
        listeners[listener] = served
        camera.addCameraListener(served)
    }

    /** removeCameraListener */
    fun E(listener: c) {
        listeners.remove(listener)?.let { camera.removeCameraListener(it) }
    }

    /** startAutoFocus(x, y) */
    fun H(x: Float, y: Float) = camera.startAutoFocus(x, y)

    /** isOpened */
    fun x(): Boolean = camera.isOpened

    /** isOpened */
    fun y(): Boolean = camera.isOpened

    /** isTakingVideo */
    fun z(): Boolean = camera.isTakingVideo

    /** takeVideo(file) */
    fun L(file: File) = camera.takeVideo(file)

    /** stopVideo */
    fun I() = camera.stopVideo()

    /** takePicture */
    fun J() = camera.takePicture()

    /** takePictureSnapshot */
    fun K() = camera.takePictureSnapshot()
}

/** CameraListener: each event of the served view handed on under the copy's letters. */
abstract class c {
    /** onAutoFocusEnd */
    open fun a(success: Boolean, point: PointF) {}

    /** onCameraError */
    open fun d(exception: b) {}

    /** onCameraOpened */
    open fun j() {}

    /** onVideoRecordingStart */
    open fun l() {}

    /** onVideoTaken */
    open fun m(result: i) {}

    /** onPictureTaken */
    open fun i(result: h) {}

    internal fun served(): CameraListener = object : CameraListener() {
        override fun onAutoFocusEnd(successful: Boolean, point: PointF) = this@c.a(successful, point)
        override fun onCameraError(exception: CameraException) = d(com.the.cameraview.b(exception))
        override fun onCameraOpened(options: com.otaliastudios.cameraview.CameraOptions) = this@c.j()
        override fun onVideoRecordingStart() = this@c.l()
        override fun onVideoTaken(result: VideoResult) = m(com.the.cameraview.i(result))
        override fun onPictureTaken(result: PictureResult) = this@c.i(com.the.cameraview.h(result))
    }
}

/** CameraException. */
class b(val exception: CameraException) : Exception(exception.message, exception) {
    /** isUnrecoverable */
    fun b(): Boolean = exception.isUnrecoverable
}

/** PictureResult. */
class h(private val result: PictureResult) {
    /** getSize */
    fun b(): Size = result.size

    /** toFile(file, callback): the callback gets the file once written. */
    fun c(file: File, callback: g) = result.toFile(file) { written -> if (written != null) callback.a(written) }
}

/** VideoResult. */
class i(private val result: VideoResult) {
    /** getFile */
    fun a(): File = result.file
}

/** FileCallback. */
interface g {
    fun a(pictureFile: File)
}
