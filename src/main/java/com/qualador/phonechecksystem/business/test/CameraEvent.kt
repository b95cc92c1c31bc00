package com.qualador.phonechecksystem.business.test

import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.controls.WhiteBalance

/** The camera screen's result type is the 007 camera's (niubi007.ui.camera.CameraResult). */
typealias CameraResult = com.qualador.niubi007.ui.camera.CameraResult

/**
 * A request to the camera screen (CameraViewActivity), posted on the EventBus while it is open:
 * switch mode, focus, take a picture, record or stop a video, or go to the background. The
 * screen answers each through [callback]; [dismiss] sends the screen to the background once the
 * request is done (as [DismissEvent] always does).
 */
sealed class CameraEvent {
    var callback: ((CameraResult) -> Unit)? = null
    var dismiss: Boolean = false

    fun isDismiss(): Boolean = dismiss || this === DismissEvent

    class ModeChangeEvent(val mode: Mode) : CameraEvent()

    object IdleEvent : CameraEvent()

    /** [locked]: focus is kept as it is (no auto focus before the capture). */
    class TakePictureEvent(val whiteBalance: WhiteBalance? = null, val locked: Boolean = false) : CameraEvent()

    class RecordVideoEvent(val whiteBalance: WhiteBalance? = null, val locked: Boolean = false) : CameraEvent()

    object StopRecordEvent : CameraEvent()

    object DismissEvent : CameraEvent()

    override fun toString(): String = javaClass.simpleName
}
