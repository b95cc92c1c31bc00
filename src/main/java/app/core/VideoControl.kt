/*
 * Drives a CameraView through suspend functions that open a mode, focus, start or stop recording,
 * and take pictures. Each action registers a one-shot CameraListener, triggers the camera, and
 * resumes the coroutine from the first matching callback, removing that listener so later events
 * are not caught by it. Every wait is bounded by a timeout. Recording and picture capture retry on
 * a recoverable failure, moving from the CAMERA2 engine to CAMERA1 and from full capture to
 * snapshot capture before giving up. When the view holds a status TextView, each step writes its
 * progress there.
 */
package app.core

import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.widget.TextView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.util.AsyncRunner
import com.qualador.phonechecksystem.util.DeviceInfoUtils
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs block, and passes only a recoverable CameraException or the block's own timeout to
 * handleFail; any other exception, one flagged unrecoverable, or the expiry of an enclosing
 * timeout (this coroutine is no longer active) is rethrown unchanged.
 */
private suspend fun <T> tryWithRecoverable(block: suspend () -> T, handleFail: suspend (ex: Exception) -> T): T {
    try {
        return block()
    } catch (e: Exception) {
        // 只有可恢复的相机异常和超时才交给 handleFail 处理
        if (((e !is CameraException || e.isUnrecoverable) && e !is TimeoutCancellationException) || !coroutineContext.isActive) {
            throw e
        } else {
            return handleFail(e)
        }
    }
}


/**
 * Returns whether the last focus attempt succeeded; a front camera is not focused at all and
 * reports success after one second. Attempts repeat while the previous one failed, fewer than
 * focusTimes have run and the time estimate allows it. All of this runs under a 6000 ms cap that
 * yields false when it expires.
 */
suspend fun autoFocus(cameraView: CameraView, focusTimes: Int): Boolean {
    cameraView.findViewById<TextView>(R.id.cameraText)?.text = "开始对焦"
    if (cameraView.facing == Facing.FRONT) {
        delay(1000)
        return true
    }
    val focusSuccess = withTimeoutOrNull(6000) {
        val timeUse = System.currentTimeMillis()
        var focusResult = false
        var count = 0
        var timeCost = AsyncRunner.measureTimeMillis {
            focusResult = doFocus(cameraView)
            count += 1
        }

        while (true) {
            val currentTimeCost = System.currentTimeMillis() - timeUse
            // 预估再对焦一次后总耗时是否仍小于9秒
            val isTimeOk = currentTimeCost / count * (count + 1) < 9000
            AppLog.logInfoAny("CameraView auto focus time:$timeCost focus:${focusResult} count:${count} timeUse:${currentTimeCost} canDoOther:$isTimeOk")
            if (!focusResult
                && count < focusTimes
                && isTimeOk
            ) {
                timeCost = AsyncRunner.measureTimeMillis {
                    focusResult = doFocus(cameraView)
                    count += 1
                }
            } else {
                break
            }
        }
        // This pause counts against the 6000 ms cap, so an expiry here turns a successful focus
        // into false.
        delay(200)
        return@withTimeoutOrNull focusResult
    } ?: false
    cameraView.findViewById<TextView>(R.id.cameraText)?.text = "对焦结束"

    return focusSuccess
}

/**
 * Focuses once on the view's centre and suspends until the first autofocus end or camera error,
 * which counts as failure; either callback detaches the listener. It has no timeout of its own and
 * relies on the caller's cap.
 */
private suspend fun doFocus(cameraView: CameraView): Boolean {
    val focusResult = suspendCancellableCoroutine<Boolean> { continuation ->
        cameraView.addCameraListener(object : CameraListener() {
            override fun onAutoFocusEnd(success: Boolean, point: PointF) {
                cameraView.removeCameraListener(this)
                continuation.resume(success)
            }

            override fun onCameraError(exception: CameraException) {
                cameraView.removeCameraListener(this)
                AppLog.logWarnAny("CameraView focus fail:$exception")
                continuation.resume(false)
            }
        })
        // Centre in view pixels: for example, a 1080x1920 view gives (540, 960).
        val centerPoint = PointF(cameraView.width / 2f, cameraView.height / 2f)
        val region = RectF(centerPoint.x - 10, centerPoint.y - 10, centerPoint.x + 10, centerPoint.y + 10)
        AppLog.logInfoAny("CameraView startAutoFocus      center:$centerPoint  region:$region")
        cameraView.startAutoFocus(centerPoint.x, centerPoint.y)
    }
    AppLog.logInfoAny("CameraView focus result:$focusResult")

    return focusResult;
}

/**
 * Returns true at once if the camera is already open in that mode. Otherwise it switches mode and
 * waits up to 5000 ms for onCameraOpened. A camera error is rethrown to the caller, and on timeout
 * the result is whatever isOpened reports at that moment.
 */
suspend fun openCameraWithMode(cameraView: CameraView, mode: Mode): Boolean {
    if (cameraView.isOpened && cameraView.mode == mode) {
        AppLog.logInfoAny("openCameraWithMode mode ok")
        return true
    }
    AppLog.logInfoAny("CameraView.openCameraWithMode $mode")
    return (withTimeoutOrNull(5000) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            cameraView.addCameraListener(object : CameraListener() {
                override fun onCameraError(exception: CameraException) {
                    AppLog.logInfoAny("CameraView.openCameraWithMode error:${exception.localizedMessage}")
                    cameraView.removeCameraListener(this)
                    continuation.resumeWithException(exception)
                }

                override fun onCameraOpened(options: CameraOptions) {
                    cameraView.removeCameraListener(this)
                    continuation.resume(true)
                }
            })
            cameraView.findViewById<TextView>(R.id.cameraText)?.text = "切换相机模式..."
            // On the named model only the mode is set; if no onCameraOpened follows, the 5000 ms
            // timeout ends the wait and isOpened decides the result.
            if (DeviceInfoUtils.getModel() != "vivo Xplay5A") {
                cameraView.close()
                cameraView.mode = mode
                cameraView.open()
            } else {
                // vivo Xplay5A 直接切换模式
                cameraView.mode = mode
            }
        }
    } ?: cameraView.isOpened) // 超时了 确认下 open 是否已经ok了
        .also { cameraView.findViewById<TextView>(R.id.cameraText)?.text = "切换相机完成" }
}

/**
 * Wall-clock time of the latest recording request, set just before takeVideo or takeVideoSnapshot
 * on each attempt, so a retry overwrites it. It is volatile so readers on other threads see the
 * latest write, and only this file can set it.
 */
@Volatile
var recordStartTime = 0L
    private set

/**
 * Switches to VIDEO mode, then focuses a back camera with up to three attempts unless disabled, or
 * waits two seconds for a front camera below Android N, and then starts a full (non-snapshot)
 * recording. The mode result is only logged; camera errors from opening or recording reach the
 * caller as exceptions.
 */
suspend fun startOrFailRecordVideo(
    cameraView: CameraView,
    file: File,
    takeVideoTime: Long = Long.MAX_VALUE,
    isAutoFocus: Boolean = true
) {
    // 打开视频模式预览
    val isModeChanged = openCameraWithMode(cameraView, Mode.VIDEO)
    AppLog.logInfoAny("CameraView openCameraWithMode VIDEO result $isModeChanged")
    AppLog.logInfoAny("CameraView isAutoFocus facing:${cameraView.facing}      focus:$isAutoFocus")

    if (cameraView.facing == Facing.BACK && isAutoFocus) {
        val isFocus = autoFocus(cameraView, 3)
        AppLog.logInfoAny("CameraView autoFocus Result $isFocus")
    } else if (cameraView.facing == Facing.FRONT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        // i takes 0 and 1, so the status shows two counts and the wait is 2000 ms.
        for (i in 0..1) {
            cameraView.findViewById<TextView>(R.id.cameraText)?.text = "等待 $i 秒"
            delay(1000)
        }
    }

    suspendStartRecord(cameraView, file, takeVideoTime, false)
}

/**
 * Returns null without touching the camera when nothing is recording. Otherwise it stops the video
 * and waits up to 7000 ms for onVideoTaken's file, giving null on a camera error or on timeout.
 */
suspend fun stopRecordAndGetFile(cameraView: CameraView): File? {
    if (!cameraView.isTakingVideo) {
        AppLog.logInfoAny("CameraView stopRecordAndGetFile   isTakingVideo-${cameraView.isTakingVideo}")
        return null
    }
    return withTimeoutOrNull(7000) {
        suspendCancellableCoroutine<File?> { continuation ->
            cameraView.addCameraListener(object : CameraListener() {
                override fun onCameraError(exception: CameraException) {
                    cameraView.removeCameraListener(this)
                    AppLog.logInfoAny("CameraView stopRecordAndGetFile    onCameraError-${exception.localizedMessage}")
                    continuation.resume(null)
                }

                override fun onVideoTaken(result: VideoResult) {
                    cameraView.removeCameraListener(this)
                    continuation.resume(result.file)
                    cameraView.findViewById<TextView>(R.id.cameraText)?.text = "录像完成"
                    AppLog.logInfoAny("CameraView stopRecordAndGetFile    onVideoTaken-${result.file}")
                }
            })
            cameraView.findViewById<TextView>(R.id.cameraText)?.text = "停止录像..."
            AppLog.logInfoAny("CameraView stopRecordAndGetFile")
            cameraView.stopVideo()
        }
    }
}


/**
 * Returns true once onVideoRecordingStart fires. On a recoverable error or its own timeout, a
 * CAMERA2 engine is switched to CAMERA1 with the same capture kind; otherwise full recording falls
 * back to snapshot, and a failed snapshot rethrows. The longest chain is three 7000 ms attempts:
 * CAMERA2 full, then CAMERA1 full, then CAMERA1 snapshot.
 */
suspend fun suspendStartRecord(
    cameraView: CameraView,
    file: File,
    takeVideoTime: Long = Long.MAX_VALUE,
    isSnapshot: Boolean = false
): Boolean {
    // Each attempt has its own 7000 ms; its timeout reaches handleFail outside the cancelled scope.
    return run {
        tryWithRecoverable({
            withTimeout(7000) { suspendCancellableCoroutine<Boolean> { continuation ->
                val listener = object : CameraListener() {
                    override fun onCameraError(exception: CameraException) {
                        cameraView.removeCameraListener(this)
                        continuation.resumeWithException(exception)
                    }

                    override fun onVideoRecordingStart() {
                        cameraView.removeCameraListener(this)
                        AppLog.logInfoAny("CameraView Video Control onVideoRecordingStart")
                        continuation.resume(true)
                        cameraView.findViewById<TextView>(R.id.cameraText)?.text = "录像中"
                    }
                }
                cameraView.addCameraListener(listener)
                // A timed-out attempt takes its listener with it, so only the retry's listener hears.
                continuation.invokeOnCancellation { cameraView.removeCameraListener(listener) }
                // 1024 * 1024 * 8 = 8,388,608 bits per second, set again before every attempt.
                cameraView.setVideoBitRate(1024 * 1024 * 8)
                AppLog.logInfoAny("CameraView Control start record with snapshot:$isSnapshot")
                cameraView.findViewById<TextView>(R.id.cameraText)?.text = "开始录像..."

                recordStartTime = System.currentTimeMillis()
                if (isSnapshot) {
                    cameraView.takeVideoSnapshot(file)
                } else {
                    cameraView.takeVideo(file)
                }
            } }
        }, { e ->
            AppLog.logWarnAny("CameraView take video fail")
            // The engine is read at failure time, so after the switch to CAMERA1 the next failure
            // takes the snapshot branch.
            if (cameraView.engine != Engine.CAMERA2) {
                if (!isSnapshot) {
                    AppLog.logWarnAny("video mode is not snapshot, try snapshot")
                    suspendStartRecord(cameraView, file, isSnapshot = true)
                } else {
                    throw e
                }
            } else {
                AppLog.logWarnAny("engine is camera2, try camera1")
                cameraView.engine = Engine.CAMERA1
                suspendStartRecord(cameraView, file, isSnapshot = isSnapshot)
            }
        })
    }
}

/**
 * Opens PICTURE mode, focuses as the recording path does, then captures into file and returns the
 * saved file. Each capture attempt waits 4000 ms. Fallback goes from CAMERA2 to CAMERA1 (also
 * turning experimental features off), then from full picture to snapshot, and a failed snapshot
 * rethrows. Each retry is a full recursive call that reopens the mode and refocuses, all inside
 * one 9000 ms limit whose expiry is rethrown rather than retried.
 */
suspend fun suspendTakePicture(
    cameraView: CameraView,
    file: File,
    isSnapshot: Boolean = false,
    isAutoFocus: Boolean = true
): File {
    val t1 = System.currentTimeMillis()
    val isModeChanged = openCameraWithMode(cameraView, Mode.PICTURE)
    AppLog.logInfoAny("CameraView openCameraWithMode pic result $isModeChanged")

    if (cameraView.facing == Facing.BACK && isAutoFocus) {
        val isFocus = autoFocus(cameraView, 3)
        // Adds 300 ms only when opening and focusing together took under 5000 ms.
        if (System.currentTimeMillis() - t1 < 5000) {
            delay(300)
        }
        AppLog.logInfoAny("autoFocus Result ${isFocus}")
    } else if (cameraView.facing == Facing.FRONT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        for (i in 0..1) {
            cameraView.findViewById<TextView>(R.id.cameraText)?.text = "等待 $i 秒"
            delay(1000)
        }
    }
    // Captured before the attempt, so the fallback branches on the engine that attempt used, even
    // though a retry changes cameraView.engine.
    val cameraEngine = cameraView.engine
    return withTimeout(9000) {
        tryWithRecoverable({
            withTimeout(4000) {
                suspendCancellableCoroutine<File> { continuation ->
                    val listener = object : CameraListener() {
                        override fun onCameraError(exception: CameraException) {
                            cameraView.removeCameraListener(this)
                            continuation.resumeWithException(exception)

                        }

                        override fun onPictureTaken(result: PictureResult) {
                            cameraView.findViewById<TextView>(R.id.cameraText)?.text = "拍照完成"
                            cameraView.removeCameraListener(this)
                            AppLog.logInfoAny("CameraView onPictureTaken size:${result.size}")
                            // The callback resumes with the saved file, or with the requested file
                            // if it reports null.
                            result.toFile(file) { savedFile ->
                                continuation.resume(savedFile ?: file)
                            }
                        }
                    }
                    cameraView.addCameraListener(listener)
                    // A timed-out attempt takes its listener with it, so a late picture is written once.
                    continuation.invokeOnCancellation { cameraView.removeCameraListener(listener) }
                    cameraView.findViewById<TextView>(R.id.cameraText)?.text = "开始拍照"
                    if (isSnapshot) {
                        AppLog.logInfoAny("CameraView takePictureSnapshot")
                        cameraView.takePictureSnapshot()
                    } else {
                        AppLog.logInfoAny("CameraView takePicture")
                        cameraView.takePicture()
                    }


                }
            }
        }, { e ->
            if (cameraEngine == Engine.CAMERA2) {
                AppLog.logWarnAny("picture mode is CAMERA2, try CAMERA1")
                cameraView.setExperimental(false)
                cameraView.engine = Engine.CAMERA1
                suspendTakePicture(cameraView, file, isSnapshot, isAutoFocus)
            } else {
                if (!isSnapshot) {
                    AppLog.logWarnAny("picture mode is not snapshot, try snapshot")
                    suspendTakePicture(cameraView, file, true, isAutoFocus)
                } else {
                    throw e
                }

            }
        })
    }
}

// The forms CameraViewActivity calls (on the CameraView; locked = focus kept, no auto focus)
suspend fun CameraView.suspendOpenCamera(mode: Mode): Boolean = openCameraWithMode(this, mode)

/**
 * The JVM name keeps this extension apart from the top-level function with the same name and
 * parameter types, which would otherwise clash in the compiled class; locked is inverted into
 * isAutoFocus.
 */
@JvmName("suspendTakePictureOn")
suspend fun CameraView.suspendTakePicture(file: File, isSnapshot: Boolean = false, locked: Boolean = false): File =
    suspendTakePicture(this, file, isSnapshot, !locked)

/**
 * Goes through startOrFailRecordVideo, so it opens VIDEO mode and may focus before recording; it
 * returns Unit, not the start result.
 */
@JvmName("suspendStartRecordOn")
suspend fun CameraView.suspendStartRecord(file: File, locked: Boolean = false) =
    startOrFailRecordVideo(this, file, isAutoFocus = !locked)

/**
 * The JVM name avoids a signature clash with the top-level stopRecordAndGetFile taking a
 * CameraView.
 */
@JvmName("stopRecordAndGetFileOn")
suspend fun CameraView.stopRecordAndGetFile(): File? = stopRecordAndGetFile(this)

/**
 * The JVM name avoids a signature clash with the top-level autoFocus taking a CameraView and an
 * Int.
 */
@JvmName("autoFocusOn")
suspend fun CameraView.autoFocus(focusTimes: Int): Boolean = autoFocus(this, focusTimes)
