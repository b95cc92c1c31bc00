/*
 * Drives a CameraView through suspend functions: opening it in a given mode, focusing at the view
 * centre, recording and stopping video, and taking a picture. Each step turns one-shot callbacks
 * into a coroutine with a time limit. Each bridge builds an anonymous c subclass and passes it to
 * view.l before triggering the camera. Whichever override fires passes it to view.E before
 * resuming. The recording and picture entry points first call openCameraWithMode and then
 * autoFocus, and only log those results. Their capture step goes through tryWithRecoverable, whose
 * recover block decides whether a failure leads to a retry. Status texts go to an optional
 * TextView on the Main dispatcher.
 */
package app.core

import android.graphics.PointF
import android.widget.TextView
import com.qualador.niubi007.LogUtil
import com.the.cameraview.CameraView
import com.the.cameraview.b
import com.the.cameraview.c
import com.the.cameraview.g
import com.the.cameraview.h
import com.the.cameraview.i
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Returns true only when an attempt inside the 6000 ms window reports success. Running out of time
 * yields false through the elvis, not an exception. maxCount caps the attempts, so a value of 1 or
 * less allows exactly one.
 */
suspend fun autoFocus(view: CameraView,tvOut: TextView?, maxCount: Int): Boolean {

    withContext(Dispatchers.Main) {
        tvOut?.text = "开始对焦"
    }

    val result = withTimeoutOrNull(6000) {

        var focusResult = false

        val startTime = System.currentTimeMillis()
        var count = 0
        while (true) {
            // useTime is only logged; the stop decisions below use the time elapsed since
            // startTime.
            val useTime = measureTimeSuspend {
                focusResult = doFocus(view)
                count++
            }

            val nowTime = System.currentTimeMillis()
            val timeUse = nowTime - startTime
            //predict time for next focus
            val canDoOther = timeUse / count * (count + 1) < 5000 + 4000

            LogUtil.logInfo("CameraView auto focus time:$useTime focus:$focusResult count:$count timeUse:$timeUse canDoOther:$canDoOther")

            if (focusResult || count >= maxCount || !canDoOther){
                break
            }
        }

        // The last attempt's outcome becomes the block's value, so it is false whenever the loop
        // ended on the count or time limit.
        focusResult
    } ?: false

    withContext(Dispatchers.Main) {
        tvOut?.text = "对焦结束"
    }

    return result
}

/**
 * Suspends until one of the two overrides fires: a resumes with its success flag, and d logs and
 * resumes with false, so a camera error never throws from here. The point passed to view.H is the
 * view centre, e.g. a 1080 by 1920 view gives (540, 960).
 */
private suspend fun doFocus(view: CameraView): Boolean {

    val result: Boolean = suspendCancellableCoroutine { continuation ->

        val focusCallback = object : c() {

            override fun a(success: Boolean, point: PointF) {

                view.E(this)
                continuation.resume(success)
            }

            override fun d(exception: b) {

                view.E(this)
                LogUtil.logWarning(msg = "CameraView focus fail:$exception")
                continuation.resume(false)

            }
        }

        view.l(focusCallback)

        val center = PointF(view.width / 2f, view.height / 2f)
        LogUtil.logInfo("CameraView startAutoFocus      center:$center")
        view.H(center.x, center.y)
    }

    LogUtil.logInfo("CameraView focus result:$result")

    return result
}

/**
 * Matching is exact and case-sensitive, so any other value, such as "Daylight" or "tungsten",
 * falls through to AUTO.
 */
fun parseWhiteBalance(whiteBalance: String): WhiteBalance {

    var result = WhiteBalance.AUTO
    when (whiteBalance) {
        "incandescent" -> {
            result = WhiteBalance.INCANDESCENT
        }
        "daylight" -> {
            result = WhiteBalance.DAYLIGHT
        }
        "fluorescent" -> {
            result = WhiteBalance.FLUORESCENT
        }
        "cloudy-daylight" -> {
            result = WhiteBalance.CLOUDY
        }
    }
    return result
}

/**
 * Returns true straight away when view.x() holds and the mode already matches. Otherwise it waits
 * up to 5000 ms for j or d, and on timeout the result falls back to view.y(). An error reported
 * through d still reaches the caller, because withTimeoutOrNull only turns the timeout itself into
 * null.
 */
suspend fun openCameraWithMode(view: CameraView, viewTip: TextView?, expectMode: CameraMode): Boolean {

    LogUtil.logInfo("current Mode is ${view.mode}, expectMode is $expectMode")
    if (view.x() && view.mode == expectMode) {

        LogUtil.logInfo("openCameraWithMode mode ok")
        return true
    }

    LogUtil.logInfo("CameraView.openCameraWithMode $expectMode")
    val openResult = withTimeoutOrNull(5000) {
        suspendCancellableCoroutine { continuation ->

            val cameraListener = object : c() {

                override fun j() {

                    LogUtil.logInfo("CameraView onPreviewOpened")
                    view.E(this)
                    continuation.resume(true)
                }

                override fun d(exception: b) {

                    LogUtil.logInfo("CameraView.openCameraWithMode error:"+ exception.localizedMessage)
                    view.E(this)
                    continuation.resumeWithException(exception)
                }
            }

            view.l(cameraListener)

            // The mode change is launched on Main as a child of the timeout scope, so it may run
            // after the view.open call below.
            launch(Dispatchers.Main) {
                viewTip?.text = "切换相机模式..."
                LogUtil.logInfo("change camera model start")
                view.mode = expectMode
                LogUtil.logInfo("change camera model end")
            }

            if (!view.y()) {
                LogUtil.logInfo("call openCamera")
                view.open()
            }
        }
    } ?: view.y()

    withContext(Dispatchers.Main) {
        viewTip?.text = "切换相机完成"
    }

    return openResult
}

fun setRecordStartTime(startTime: Long) {

}

/**
 * Open and focus results are only logged, and the recording attempt runs regardless. The work runs
 * on Dispatchers.Default, while mode and text changes are launched onto Main.
 */
suspend fun startOrFailRecordVideo(view: CameraView,tvout: TextView?, file: File, autoFocus: Boolean = true) {

    withContext(Dispatchers.Default) {

        val openResult = openCameraWithMode(view, tvout,CameraMode.VIDEO)
        LogUtil.logInfo("CameraView openCameraWithMode VIDEO result $openResult")

        var isAF = autoFocus
        LogUtil.logInfo("CameraView isAutoFocus facing:${view.facing}      focus:$autoFocus")
        if (isAF) {

            val focusResult = autoFocus(view, tvout,3)
            LogUtil.logInfo("CameraView autoFocus Result $focusResult")
        }

        run {

            tryWithRecoverable<Any>(block = {
                withTimeout(7000) { suspendCancellableCoroutine { continuation ->

                    val camerCallback = object : c() {

                        // Resumes before launching the text update. The launch is a child of the
                        // withTimeout scope, so that scope completes only once the update has run.
                        override fun l() {

                            view.E(this)
                            LogUtil.logInfo("CameraView Video Control onVideoRecordingStart")
                            continuation.resume(true)
                            launch(Dispatchers.Main) {
                                tvout?.text = "录像中"
                            }
                        }

                        override fun d(exception: b) {

                            view.E(this)
                            continuation.resumeWithException(exception)
                        }

                    }

                    view.l(camerCallback)
                    // If the 7000 ms limit cancels the wait, neither override has run, so the
                    // callback is passed to view.E here instead.
                    continuation.invokeOnCancellation { view.E(camerCallback) }

                    // 8 * 1024 * 1024 gives 8388608.
                    view.setVideoBitRate(8*1024*1024)

                    launch(Dispatchers.Main) {
                        if (view.mode != CameraMode.VIDEO) {
                            view.mode = CameraMode.VIDEO
                        }
                        tvout?.text = "开始录像..."
                    }
                    setRecordStartTime(System.currentTimeMillis())

                    // Called on the Default thread without waiting for the Main launch above, so
                    // that mode check may run after this call.
                    view.L(file)
                } }
            }) {

                LogUtil.logError(it,"CameraView take video fail")
                if (view.engine != CameraEngine.CAMERA2) {

                    throw it
                }

                LogUtil.logWarning(msg = "engine is camera2, try camera1")

                view.engine = CameraEngine.CAMERA1
                // The retry runs outside the first attempt's withTimeout(7000) and gets its own
                // full limit. With the engine now CAMERA1, a further failure is rethrown instead of
                // recursing again.
                startOrFailRecordVideo(view,tvout,file)
            }
        }
    }
}

/**
 * Returns null without suspending when view.z() is false. Otherwise the whole wait runs on Main
 * and yields null on a 7000 ms timeout or when d fires. Only m produces a File, taken from
 * result.a().
 */
suspend fun stopRecordAndGetFile(view: CameraView,tvOut: TextView?): File? {

    return if (!view.z()){

        LogUtil.logInfo("CameraView stopRecordAndGetFile   isTakingVideo-${view.z()}")
        null
    }else{

        withTimeoutOrNull(7000) {

            withContext(Dispatchers.Main) {
                suspendCancellableCoroutine { continuation ->

                    val cameraCallback = object : c() {

                        // Resumes first, so the text update and log below still run afterwards on
                        // the callback's thread.
                        override fun m(result: i) {
                            view.E(this)
                            continuation.resume(result.a())
                            tvOut?.text = "录像完成"
                            LogUtil.logInfo("CameraView stopRecordAndGetFile    onVideoTaken-${result.a()}")
                        }

                        override fun d(exception: b) {

                            view.E(this)
                            LogUtil.logInfo("CameraView stopRecordAndGetFile    onCameraError-${exception.localizedMessage}")
                            continuation.resume(null)
                        }
                    }

                    view.l(cameraCallback)
                    tvOut?.text = "停止录像..."
                    LogUtil.logInfo("CameraView stopRecordAndGetFile")
                    view.I()
                }
            }
        }
    }

}

/**
 * The recover block builds a fallback chain. A CAMERA2 failure disables experimental mode and
 * retries on CAMERA1 with the same snapshot flag. A later non-snapshot failure retries as a
 * snapshot, and a snapshot failure off CAMERA2 is rethrown. For example: the CAMERA2 capture times
 * out, the CAMERA1 capture times out, the CAMERA1 snapshot fails, and that last failure
 * propagates. Each retry reopens the camera and refocuses.
 */
suspend fun suspendTakePicture(view: CameraView,tvOut: TextView?, file: File, snapshot: Boolean = false, isAutoFocus: Boolean = true): File {

    val openResult = openCameraWithMode(view, tvOut,CameraMode.PICTURE)
    LogUtil.logInfo("CameraView openCameraWithMode pic result $openResult")

    var isAF = isAutoFocus
    if (isAF) {

        val focusResult = autoFocus(view,tvOut, 3)
        LogUtil.logInfo("autoFocus Result $focusResult")
    }

    // Captured before the attempt, so the recover block judges the engine this call started with,
    // not the CAMERA1 value a nested retry sets.
    val initMode = view.engine
    return run {

        tryWithRecoverable(block = {
            withTimeout(1000*8) {
                suspendCancellableCoroutine { continuation ->

                    val cameraCallback = object : c() {

                        // The continuation resumes only from the g object's a override, with the
                        // File it receives, not when this override returns.
                        override fun i(result: h) {

                            launch(Dispatchers.Main) {
                                tvOut?.text = "拍照完成"
                            }
                            view.E(this)
                            LogUtil.logInfo("CameraView onPictureTaken size:" + result.b())
                            result.c(file, object : g {

                                override fun a(pictureFile: File) {

                                    continuation.resume(pictureFile)
                                }
                            })
                        }

                        override fun d(exception: b) {

                            view.E(this)
                            continuation.resumeWithException(exception)
                        }
                    }

                    view.l(cameraCallback)
                    // A timed-out attempt takes its listener with it, so a late picture is written once.
                    continuation.invokeOnCancellation { view.E(cameraCallback) }

                    // Both capture calls run on Main, after the callback has gone to view.l and
                    // the cancellation handler is installed.
                    launch(Dispatchers.Main) {

                        tvOut?.text = "开始拍照"

                        if (snapshot) {

                            LogUtil.logInfo("CameraView takePictureSnapshot")
                            view.K()
                        } else {

                            LogUtil.logInfo("CameraView takePicture")
                            view.J()
                        }
                    }
                }
            }

        }) {

            LogUtil.logError(it,"CameraView take pic fail")
            if (initMode == CameraEngine.CAMERA2) {

                LogUtil.logWarning(msg = "picture mode is CAMERA2, try CAMERA1")

                view.setExperimental(false)
                view.engine = CameraEngine.CAMERA1
                return@tryWithRecoverable suspendTakePicture(view,tvOut, file, snapshot, isAutoFocus)
            } else if (snapshot) {

                throw it
            }

            LogUtil.logWarning(msg = "picture mode is not snapshot, try snapshot")
            suspendTakePicture(view,tvOut, file, true, isAutoFocus)
        }

    }

}

/**
 * Returns block's value, or recover's value when the failure qualifies. An exception thrown inside
 * recover, including one from a nested retry, propagates unchanged.
 */
private suspend fun <T> tryWithRecoverable(block: suspend () -> T, recover: suspend (Exception) -> T): T {
    return try {

        block()
    } catch (e: Exception) {

        // Only TimeoutCancellationException, or a b whose b() is false, reaches recover, and only
        // while this coroutine is active (an enclosing timeout has not expired); everything else is
        // rethrown unchanged.
        if (((e is b && !e.b()) || e is TimeoutCancellationException) && coroutineContext.isActive){

            recover(e)
        }else{

            throw e
        }
    }
}
