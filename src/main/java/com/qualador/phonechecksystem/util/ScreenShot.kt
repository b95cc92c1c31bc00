/*
 * Suspends while the shared ScreenCapturer captures this activity, then resumes with the saved
 * file. The whole wait is bounded by a 3000 ms timeout.
 */
package com.qualador.phonechecksystem.util

import android.app.Activity
import android.graphics.Bitmap
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

suspend fun Activity.screenshot(format: Bitmap.CompressFormat = Bitmap.CompressFormat.WEBP, quality: Int = 100): File? {
    // If no callback resumes in time, TimeoutCancellationException is thrown rather than null
    // returned.
    return withTimeout(3000) {
        suspendCancellableCoroutine { cont ->
            launch {
                ScreenCapturer.ScreenCapturerHolder.getSharedInstance().startScreenShot(object : ScreenCapturer.CaptureCallback {
                    override fun onScreenshotSaved(path: String?, name: String?) = try {
                        // A null or empty path leaves the coroutine waiting until the timeout
                        // fires.
                        if (!path.isNullOrEmpty()) cont.resume(File(path)) else Unit
                    } catch (ignore: Exception) {
                        cont.resume(null)
                    }
                }, this@screenshot, format, quality)
            }
        }
    }
}
