/*
 * Switches the device torch on or off through the camera service, using the first camera ID listed
 * at construction; failures are logged, not thrown.
 */
package com.qualador.phonechecksystem.util

import android.annotation.TargetApi
import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Build
import app.core.AppLog

class TorchController(private val context: Context) {
    private var cameraId: String? = null
    private val cameraManager: CameraManager

    init {
        cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // If listing cameras fails, cameraId stays null, and the later !! throws inside
            // setFlashlightOn's try, which only logs it.
            cameraId = cameraManager.cameraIdList[0] ?: "0"
        } catch (e: Exception) {
            AppLog.logInfoAny("MyCameraImpl cameraId  error   ${e.localizedMessage}")
        }
    }

    /**
     * TargetApi only silences lint, while setTorchMode itself needs API 23, which
     * isAtLeastMarshmallow checks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun setFlashlightOn(enabled: Boolean) {
        try {
            AppLog.logInfoAny("MyCameraImpl toggleMarshmallowFlashlight ")
            cameraManager.setTorchMode(cameraId!!, enabled)
        } catch (e: Exception) {
            AppLog.logInfoAny("MyCameraImpl toggleMarshmallowFlashlight  error   ${e.localizedMessage}")
        }
    }

}
