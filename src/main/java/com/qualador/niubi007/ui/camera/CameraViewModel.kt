package com.qualador.niubi007.ui.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.widget.TextView
import androidx.lifecycle.ViewModel
import app.core.CameraHelper
import app.core.DateFormatter
import app.core.FileStore
import app.core.PathConfig
import app.core.RecordMode
import com.qualador.niubi007.ui.camera.CameraEvent.StartMultiRecordOrTakePicEvent
import com.qualador.niubi007.LogUtil
import com.the.cameraview.CameraView
import java.io.File
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CameraViewModel : ViewModel() {
    private fun listCameraIds(context: Context): List<String> {
        val list = ArrayList<String>()
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Logical IDs come first. On API 28+, each one's physical sub-camera IDs are appended, so
        // an ID can appear both as logical and physical.
        list.addAll(cameraManager.cameraIdList)
        if (Build.VERSION.SDK_INT >= 28) {
            println("=====cameraIdList is $list")
            for (cameraId in cameraManager.cameraIdList) {
                val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
                println("=====physicalCameraIds $cameraId  count is ${cameraCharacteristics.physicalCameraIds.size} value is ${cameraCharacteristics.physicalCameraIds}")
                list.addAll(cameraCharacteristics.physicalCameraIds)
            }
        }
        val realCameraIds = mutableListOf<String>()

        for (cameraId in list) {
            val characteristics =
                cameraManager.getCameraCharacteristics(cameraId)
            val availableCapabilities =
                characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
            val isBackwardCompatible =
                availableCapabilities?.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)
                    ?: false
            val lensFacing =
                characteristics.get(CameraCharacteristics.LENS_FACING)
            val isBackCamera = lensFacing == CameraCharacteristics.LENS_FACING_BACK
            // Only back-facing cameras with the BACKWARD_COMPATIBLE capability are kept.
            // Depth-only or other non-standard streams fail the capability check.
            if (isBackwardCompatible && isBackCamera) {
                realCameraIds.add(cameraId)
            }

        }
        return realCameraIds
    }


    /**
     * Runs loadAction on the IO dispatcher, then waits delayTime (5000 ms by default) before
     * handing back its result. For video, this wait is how long the recording runs before
     * finishRecord is called.
     */
    private suspend fun <T> callAndDelayReturn(delayTime: Long = 5000, loadAction: suspend () -> T): T {
        return withContext(Dispatchers.IO) {
            val result = loadAction()
            delay(delayTime)
            result
        }
    }


    private fun findWideCameraId(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val cameraIds: List<String> = listCameraIds(context)
            val cameraManager =
                context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // Returns null when fewer than two back-facing cameras are found, so a single back
            // camera is never treated as the wide one.
            if (cameraIds.size < 2) {
                return null
            }
            var smallestFocalLength = -1f
            var smallestCameraId = ""
            for (cameraId in cameraIds) {
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                val focalLengths =
                    characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                val message =
                    "=====cameraId2 is ${cameraId}, 当前支持焦距列表 ${Arrays.toString(focalLengths)}"
                LogUtil.logInfo(message)
                // A camera that reports no focal lengths counts as 0f, so the check below always
                // picks it. Because the check uses <=, a later camera with an equal focal length
                // replaces an earlier one.
                val firstFocalLength = focalLengths?.firstOrNull() ?: 0f
                // keep the camera with the shortest focal length (widest angle)
                if (smallestFocalLength == -1f || firstFocalLength <= smallestFocalLength) {
                    smallestCameraId = cameraId
                    smallestFocalLength = firstFocalLength
                    println("=====select camera2 $smallestCameraId")
                }
            }
            return smallestCameraId
        }
        return null
    }

    suspend fun startMultiCameraRecordOrTakePic(
        mode: RecordMode,
        event: StartMultiRecordOrTakePicEvent,
        cameraView: CameraView,
        tv_tip: TextView
    ): MultiCameraResultWithStatus {
        return withContext(Dispatchers.IO) {
            val results = mutableListOf<MultiCameraResult>()
            if (event.cameraTypes.isEmpty()) {
                return@withContext MultiCameraResultWithStatus(true, results)
            }
            for (cameraType in event.cameraTypes) {
                val result = startRecordOrTakePic(
                    mode,
                    true,
                    cameraType,
                    cameraView,
                    tv_tip
                )
                results.add(result)
                // A missing filePath means that camera failed. The loop stops there, later camera
                // types are never tried, and the results gathered so far are returned with error =
                // true.
                if (result.filePath == null) {
                    return@withContext MultiCameraResultWithStatus(true, results)
                }
            }
            // Reached only when every requested camera type produced a file.
            return@withContext MultiCameraResultWithStatus(false, results)
        }
    }

    private suspend fun startRecordOrTakePic(
        mode: RecordMode,
        loop: Boolean,
        cameraType: CameraTypeEnum,
        cameraView: CameraView,
        tvTip: TextView
    ): MultiCameraResult {
        when (cameraType) {
            CameraTypeEnum.wide_camera -> {
                val id = findWideCameraId(cameraView.context.applicationContext)
                LogUtil.logInfo("设置广角摄像头 id $id")
                // selectCamera must succeed as well as the lookup. Zoom 0.3 is applied only after
                // the wide camera is actually selected.
                if (id != null && cameraView.selectCamera(id)) {
                    cameraView.setZoom(0.3f)
                } else {
                    LogUtil.logInfo("设置广角摄像头失败")
                    val result = MultiCameraResult(
                        null,
                        null,
                        "未找到广角摄像头",
                        CameraTypeEnum.wide_camera
                    )
                    return result
                }
            }

            CameraTypeEnum.main_camera -> {
                LogUtil.logInfo("切换到默认摄像头")
                // Passing null selects the view's default camera.
                cameraView.selectCamera(null)
            }

            else -> {

            }
        }
        if (mode == RecordMode.VIDEO) {
            val file = File(
                FileStore.dirs.dir(),
                "recorder_${cameraView.facing.name}_${cameraType.name}.mp4"
            )
            try {
                // The recording length comes from the delay in callAndDelayReturn, not from
                // recordVideo. finishRecord below runs only after that wait.
                callAndDelayReturn {
                    CameraHelper.recordVideo(cameraView, tvTip, file, loop)
                }
            } catch (e: Exception) {
                LogUtil.logError(e, "录像时出现异常")
                val result = MultiCameraResult(
                    null,
                    null,
                    e.message ?: "error",
                    cameraType
                )
                return result
            }
            CameraHelper.finishRecord(cameraView, tvTip)
            val result = MultiCameraResult(
                null,
                PathConfig.paths.baseUrl() + file.name,
                null,
                cameraType
            )
            return result
        } else {
            val file = File(
                FileStore.dirs.dir(),
                "${cameraType.name}_${DateFormatter.getInstance()
                    .format("yyyyMMddHHmmssSSS")}.jpg"
            )
            try {
                CameraHelper.takePicture(cameraView, tvTip, file, false, loop)
            } catch (e: Exception) {
                LogUtil.logError(e, "拍照时出现异常")
                val result = MultiCameraResult(
                    null,
                    null,
                    e.message ?: "error",
                    cameraType
                )
                return result
            }
            val result = MultiCameraResult(
                null,
                PathConfig.paths.baseUrl() + file.name,
                null,
                cameraType
            )
            return result
        }
    }
}
