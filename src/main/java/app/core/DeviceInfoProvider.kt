package app.core

import android.os.Build

object DeviceInfoProvider {
    /** One line naming the device: brand, model, Android version and SDK level. */
    fun getDeviceInfo(): String =
        "brand=${Build.BRAND}, model=${Build.MODEL}, android=${Build.VERSION.RELEASE}, sdk=${Build.VERSION.SDK_INT}"
}
