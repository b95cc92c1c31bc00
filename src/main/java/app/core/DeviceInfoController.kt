package app.core

import android.app.Activity
import android.os.Build
import com.qualador.phonechecksystem.util.DeviceInfoUtils

/**
 * Fills the device info screen's binding with this device's values (brand, model, Android
 * version, memory, storage, serial number). The network type is filled by the activity as the
 * telephony flow reports it.
 */
class DeviceInfoController(private val activity: Activity, private val binding: ActivityDeviceInfoV2Binding) {

    fun bind() {
        binding.textBrand.text = DeviceInfoUtils.getBrand()
        binding.textModel.text = DeviceInfoUtils.getModel()
        binding.textAndroidVersion.text = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        binding.textRam.text = runCatching { DeviceInfoUtils.getRamTotalText() }.getOrDefault("")
        binding.textRom.text = runCatching { DeviceInfoUtils.getRomTotalText() }.getOrDefault("")
        binding.textSerial.text = runCatching { DeviceInfoUtils.getSerialNumber() }.getOrDefault("")
    }
}
