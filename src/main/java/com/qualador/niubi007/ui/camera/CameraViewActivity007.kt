package com.qualador.niubi007.ui.camera

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.core.CameraHelper
import app.core.FileStore
import app.core.getEvents
import app.core.openCameraWithMode
import app.core.startOrFailRecordVideo
import app.core.stopRecordAndGetFile
import com.qualador.niubi007.LogUtil
import com.the.cameraview.CameraView
import java.io.File
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The 007 session's camera page. Started with "camera-permission" (AcCheckActivityV2.checkCamera on phones
 * that must grant the camera before the box's camera items), it asks for the camera permission and closes
 * once it is answered.
 *
 * Otherwise it is the page of the session's camera items: it shows the camera (the copy of CameraView the
 * SDK uses) and, while open, does the [CameraEvent]s posted on the SDK's event stream through
 * [CameraViewModel] and the VideoControlKt2 calls, handing each event's result to the event's block:
 * pictures or videos of the cameras asked for (MultiCameraResultWithStatus), a recording started (its file)
 * or stopped (the video's file or null), a picture (its file), a mode change (whether the camera opened in
 * it), closing the camera; ReleaseEvent closes the page.
 */
class CameraViewActivity007 : AppCompatActivity() {

    private val cameraViewModel by viewModels<CameraViewModel>()
    private lateinit var cameraView: CameraView
    private lateinit var tip: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val askPermission = intent.getBooleanExtra("camera-permission", false)
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        LogUtil.logInfo("CameraViewActivity007 camera-permission=$askPermission granted=$granted")
        if (!askPermission) {
            showCamera()
        } else if (!granted) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        } else {
            finish()
        }
    }

    private fun showCamera() {
        cameraView = CameraView(this)
        tip = TextView(this).apply { setTextColor(Color.WHITE) }
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(cameraView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(tip, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        })
        cameraView.setLifecycleOwner(this)
        getEvents().filter { it.event is CameraEvent }
            .onEach { onCameraEvent(it.event as CameraEvent) }
            .launchIn(lifecycleScope)
    }

    private fun onCameraEvent(event: CameraEvent) {
        LogUtil.logInfo("CameraViewActivity007 event $event")
        if (event is CameraEvent.ReleaseEvent) {
            finish()
            return
        }
        lifecycleScope.launch {
            val result: Any? = try {
                when (event) {
                    is CameraEvent.StartMultiRecordOrTakePicEvent ->
                        cameraViewModel.startMultiCameraRecordOrTakePic(event.mode, event, cameraView, tip)
                    is CameraEvent.StartRecordEvent -> File(FileStore.dirs.dir(), "recorder_${cameraView.facing.name}.mp4").also {
                        startOrFailRecordVideo(cameraView, tip, it, event.focus)
                    }
                    is CameraEvent.TakePictureEvent -> CameraHelper.takePicture(cameraView, tip,
                        File(FileStore.dirs.dir(), "picture_${cameraView.facing.name}.jpg"), false, event.focus)
                    is CameraEvent.StopRecordEvent -> stopRecordAndGetFile(cameraView, tip)
                    is CameraEvent.CloseCameraEvent -> cameraView.camera.close()
                    is CameraEvent.ChangeModeEvent -> openCameraWithMode(cameraView, tip, event.mode)
                    else -> null
                }
            } catch (e: Exception) {
                LogUtil.logError(e, "CameraViewActivity007 $event failed")
                e
            }
            event.block?.invoke(result)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA) finish()
    }

    private companion object {
        const val REQUEST_CAMERA = 0x07
    }
}
