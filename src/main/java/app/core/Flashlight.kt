package app.core

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The camera's torch (Niubi007Helper.toggleFlashlight): the first camera that has a flash. */
class Flashlight(private val context: Context) {

    private fun torchCamera(manager: CameraManager): String? = manager.cameraIdList.firstOrNull {
        manager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
    }

    private suspend fun setTorch(on: Boolean): Boolean = withContext(Dispatchers.Main) {
        try {
            val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val id = torchCamera(manager) ?: return@withContext false
            manager.setTorchMode(id, on)
            true
        } catch (e: Exception) {
            AppLog.logWarn("Flashlight", "torch ${if (on) "on" else "off"} failed", e)
            false
        }
    }

    suspend fun turnOn(): Boolean = setTorch(true)

    suspend fun turnOff(): Boolean = setTorch(false)
}
