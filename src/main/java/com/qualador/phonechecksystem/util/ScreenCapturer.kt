/*
 * Takes screenshots through a MediaProjection that feeds a VirtualDisplay into an ImageReader, or,
 * when no projection exists, by drawing the activity's decor view. startCapture (alias
 * setupProjection) must run first with the screen-capture permission result to enable the
 * projection path. startScreenShot throttles calls, gets a bitmap from startScreenshotAsync,
 * writes it to a timestamped file and reports the path or nulls to the callback. One shared
 * instance holds the projection, reader and display, so setup and capture act on the same state.
 */
package com.qualador.phonechecksystem.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.view.View
import app.core.AppLog
import app.core.ScreenSize
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class ScreenCapturer private constructor() {
    private var projection: MediaProjection? = null
    private var imageReader: ImageReader? = null
    /**
     * Epoch milliseconds of the last accepted startScreenShot call, used for the 500 ms throttle.
     */
    private var lastScreenshotTime = 0L

    object ScreenCapturerHolder {
        private val sharedManager = ScreenCapturer()
        fun getSharedInstance(): ScreenCapturer = sharedManager

        val instance: ScreenCapturer get() = sharedManager
    }

    /**
     * Converts the newest frame's plane 0 into a bitmap. Returns null when the reader is not built
     * yet, when no frame is ready, or when conversion throws.
     */
    private fun acquireImageBitmap(): Bitmap? {
        try {
            val image = imageReader?.acquireLatestImage()
            if (image != null) {
                val width = image.width
                val height = image.height
                AppLog.logInfoAny("screen shot image size width:$width height:$height")
                val planes = image.planes
                val buffer = planes[0].buffer
                val pixelStride = planes[0].pixelStride
                val rowStride = planes[0].rowStride
                // Rows can be padded past the visible pixels, so the bitmap is made wide enough
                // for a whole row. For example, width 1080, pixelStride 4 and rowStride 4352 give
                // rowPadding 32 and a 1088-pixel-wide bitmap.
                val rowPadding = rowStride - pixelStride * width
                var bitmap = Bitmap.createBitmap(
                    width + rowPadding / pixelStride,
                    height,
                    Bitmap.Config.ARGB_8888
                )
                bitmap.copyPixelsFromBuffer(buffer)
                // Crops off the padded columns, leaving exactly width by height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height)
                image.close()
                return bitmap
            }
        } catch (e: Exception) {
            AppLog.logErrorMessage("get image error ${e.message}")
        }
        return null
    }

    /**
     * startCapture calls this first, so a repeated setup does not leave the previous display and
     * reader alive.
     */
    fun release() {
        virtualDisplay?.release()
        imageReader?.close()
    }

    private fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    private fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }

    private fun saveBitmap(
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        quality: Int
    ): File {
        val prefix = when (format) {
            Bitmap.CompressFormat.PNG -> "png"
            Bitmap.CompressFormat.WEBP -> "webp"
            else -> "jpg"
        }
        // The name is the current millisecond count, then _screenshot and the extension; any
        // format other than PNG or WEBP is saved with .jpg.
        val file = File(BitmapSaver().getImageDir() + File.separator + System.currentTimeMillis() + "_screenshot." + prefix)
        if (!file.exists()) {
            file.parentFile.mkdirs()
        }
        val fos = FileOutputStream(file)
        bitmap.compress(format, quality, fos)
        fos.flush()
        fos.close()
        return file
    }

    private var virtualDisplay: VirtualDisplay? = null

    suspend fun startScreenshotAsync(
        activity: Activity?,
        width: Int,
        height: Int
    ): Bitmap? {
        // On timeout, withTimeoutOrNull yields null, which startScreenShot reports as a failed
        // capture.
        return withTimeoutOrNull(5000L) {
            suspendCancellableCoroutine<Bitmap?> { continuation ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && projection != null) {
                    AsyncRunner.execute({
                        runBlocking {
                            // Poll the image reader up to 10 times, 300 ms apart
                            var bitmap: Bitmap? = null
                            // Makes up to ten tries with 300 ms before each, so about 3 s at most,
                            // which fits inside the 5 s timeout. This covers the reader still
                            // being built on its background task.
                            for (i in 0..9) {
                                if (bitmap == null) {
                                    delay(300)
                                    bitmap = acquireImageBitmap()
                                } else {
                                    break
                                }
                            }
                            // Resumes with the first bitmap obtained, or with null after all ten
                            // tries fail.
                            continuation.resume(bitmap)

                        }
                    }) {
                        AppLog.logErrorMessage("create virtualDisplay error ${it.message}")
                    }

                } else {
                    val bitmap = drawWindowBitmap(activity!!)
                    continuation.resume(bitmap)
                }
            }

        }
    }

    /**
     * The decor view must have nonzero size, since createBitmap rejects zero width or height. The
     * translate undoes the scroll offset so the visible area lands at the canvas origin.
     */
    private fun drawWindowBitmap(activity: Activity): Bitmap {
        val dView: View = activity.window.decorView
        val bitmap = Bitmap.createBitmap(dView.width, dView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate(-dView.scrollX.toFloat(), -dView.scrollY.toFloat())
        dView.draw(canvas)
        return bitmap
    }

    /** EmployeeNoActivity's name for [startCapture]. */
    fun setupProjection(mContext: Context, resultCode: Int, intent: Intent?) = startCapture(mContext, resultCode, intent)

    /** EmployeeNoActivity's name for [isProjectionStarted]. */
    fun hasProjection(): Boolean = isProjectionStarted()

    fun isProjectionStarted(): Boolean {
        return projection != null
    }

    fun startCapture(mContext: Context, resultCode: Int, intent: Intent?) {
        release()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val mediaProjectionMgr = mContext
                .getSystemService("media_projection") as MediaProjectionManager
            AppLog.logInfoAny("build data is $intent")
            if (intent != null) {
                projection = mediaProjectionMgr.getMediaProjection(resultCode, intent)
                // The reader and display are built off the calling thread, so isProjectionStarted
                // can be true before any frame source exists.
                AsyncRunner.execute {
                    imageReader =
                        ImageReader.newInstance(ScreenSize.width(), ScreenSize.height(), 1, 3)
                    virtualDisplay = projection!!.createVirtualDisplay(
                        "screen-mirror",
                        ScreenSize.width(), ScreenSize.height(),
                        Resources.getSystem().displayMetrics.densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                        imageReader!!.surface, null, null
                    )
                }
            }
        }
    }

    interface CaptureCallback {
        fun onScreenshotSaved(path: String?, name: String?)
    }

    suspend fun startScreenShot(
        callback: CaptureCallback?,
        activity: Activity?,
        format: Bitmap.CompressFormat,
        quality: Int
    ) {
        // A call within 500 ms of the last accepted one returns without invoking the callback. For
        // example, a call at t=1300 after one at t=1000 is dropped.
        if (System.currentTimeMillis() - lastScreenshotTime < 500) {
            return
        }
        lastScreenshotTime = System.currentTimeMillis()
        val width: Int = getScreenWidth()
        val height: Int = getScreenHeight()
        val bitmap = startScreenshotAsync(activity, width, height)
        if (bitmap != null) {
            val saveFile = saveBitmap(bitmap, format, quality)
            callback?.onScreenshotSaved(saveFile.absolutePath, saveFile.name)
        } else {
            callback?.onScreenshotSaved(null, null)
        }
    }
}
