package com.qualador.phonechecksystem.widget

import android.content.Context
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import com.qualador.phonechecksystem.util.ScreenCaptureManager
import com.qualador.phonechecksystem.util.StoragePaths
import com.qualador.phonechecksystem.util.log.logError
import java.io.File

/**
 * Records the screen into a file through the screen-capture grant kept by ScreenCaptureManager
 * (given on the old home screen). Without a grant, or when the recorder cannot start, the callback
 * hears recordError; once frames flow into the recorder it hears recordStart.
 */
class ScreenRecorderFactory(private val context: Context) {

    interface RecordCallback {
        fun recordError()
        fun recordStart()
    }

    private var projection: MediaProjection? = null
    private var recorder: MediaRecorder? = null
    private var display: VirtualDisplay? = null

    /** The file the recording goes to. */
    val outputFile: File get() = File(StoragePaths.storageDir(), "screen-record.mp4")

    fun startRecord(callback: RecordCallback) {
        val projection = ScreenCaptureManager.getInstance().getMediaProjection()
        if (projection == null) {
            callback.recordError()
            return
        }
        this.projection = projection
        try {
            val metrics = context.resources.displayMetrics
            val width = metrics.widthPixels / 2 * 2
            val height = metrics.heightPixels / 2 * 2
            val mediaRecorder = MediaRecorder().apply {
                setVideoSource(MediaRecorder.VideoSource.SURFACE)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setVideoSize(width, height)
                setVideoFrameRate(30)
                setVideoEncodingBitRate(width * height * 3)
                setOutputFile(outputFile.absolutePath)
                prepare()
            }
            recorder = mediaRecorder
            display = projection.createVirtualDisplay(
                "ScreenRecorder", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.surface, null, null
            )
            mediaRecorder.start()
            callback.recordStart()
        } catch (e: Exception) {
            logError(e)
            callback.recordError()
        }
    }

    /** Stops and frees the recorder, the virtual display and the projection; safe to call twice. */
    fun release() {
        try {
            recorder?.let { runCatching { it.stop() }; it.reset(); it.release() }
        } catch (e: Exception) {
            logError(e)
        }
        recorder = null
        display?.release()
        display = null
        projection?.stop()
        projection = null
    }
}
