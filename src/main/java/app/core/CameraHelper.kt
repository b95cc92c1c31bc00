package app.core

import android.widget.TextView
import com.qualador.phonechecksystem.util.AsyncRunner
import com.the.cameraview.CameraView
import java.io.File

/** The 007 camera page's capture steps on its CameraView, over the VideoControlKt2 calls. */
object CameraHelper {

    /** Opens video mode and starts recording into [file] (focusing first when [autoFocus]). */
    suspend fun recordVideo(view: CameraView, tip: TextView?, file: File, autoFocus: Boolean) =
        startOrFailRecordVideo(view, tip, file, autoFocus)

    /** Stops the recording; the video's file, or null when none was being taken or it failed. */
    suspend fun finishRecord(view: CameraView, tip: TextView?): File? = stopRecordAndGetFile(view, tip)

    /** Opens picture mode and takes a picture (a snapshot when [snapshot]) into [file]. */
    suspend fun takePicture(view: CameraView, tip: TextView?, file: File, snapshot: Boolean, autoFocus: Boolean): File =
        suspendTakePicture(view, tip, file, snapshot, autoFocus)
}

/** How long [block] took, in milliseconds (the block may suspend): the name VideoControlKt2 calls AsyncRunner.measureTimeMillis by. */
inline fun measureTimeSuspend(block: () -> Unit): Long = AsyncRunner.measureTimeMillis(block)
