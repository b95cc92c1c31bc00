package app.core

import android.annotation.SuppressLint
import android.provider.Settings

object DeviceIdHelper {
    /** The device's ANDROID_ID, sent as the vendor id when matching the model; "" when unavailable. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(AppContextHolder.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
