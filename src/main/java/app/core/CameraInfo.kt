package app.core

import android.content.Context
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.qualador.phonechecksystem.service.InspectionCore

/**
 * The device's cameras for the report's device info: the ids of the first back and front camera
 * (-1 when there is none) and a camera's sensor size in units of 10 000 pixels ("万").
 */
@Suppress("DEPRECATION")
object CameraInfo {

    fun getMainCameraIndex(): Int = indexOf(Camera.CameraInfo.CAMERA_FACING_BACK)

    fun getFrontCameraIndex(): Int = indexOf(Camera.CameraInfo.CAMERA_FACING_FRONT)

    private fun indexOf(facing: Int): Int {
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == facing) return i
        }
        return -1
    }

    fun getCameraPixels(index: Int): String {
        val manager = InspectionCore.getContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val id = manager.cameraIdList.getOrNull(index) ?: return "0"
        val size = manager.getCameraCharacteristics(id).get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE)
            ?: return "0"
        return (size.width.toLong() * size.height / 10000).toString()
    }
}

/** How many cameras the device has. */
object CameraNumber {
    @Suppress("DEPRECATION")
    fun getCameraNumber(): Int = Camera.getNumberOfCameras()
}
