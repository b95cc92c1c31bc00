package com.qualador.phonechecksystem.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import app.core.AppContextHolder

/**
 * Device-side switches kept in the app's preferences (app.core.DeviceInfo's file): whether the
 * automatic Wi-Fi / mobile data switch after the AI shunt result is disabled or skipped on this
 * device; and the device identity the log upload service reads (forwarding to DeviceInfoUtils).
 */
object DeviceInfo {
    private const val KEY_SWITCH_DISABLED = "wifi_traffic_switch_disabled"
    private const val KEY_SWITCH_SKIPPED = "wifi_traffic_switch_skipped"

    fun isSwitchDisabled(): Boolean = app.core.DeviceInfo.prefs().getBoolean(KEY_SWITCH_DISABLED, false)

    fun setSwitchDisabled(disabled: Boolean) = app.core.DeviceInfo.putBoolean(KEY_SWITCH_DISABLED, disabled)

    fun isSwitchSkipped(): Boolean = app.core.DeviceInfo.prefs().getBoolean(KEY_SWITCH_SKIPPED, false)

    fun setSwitchSkipped(skipped: Boolean) = app.core.DeviceInfo.putBoolean(KEY_SWITCH_SKIPPED, skipped)

    fun getImei(slot: Int): String = DeviceInfoUtils.getImei(slot) ?: ""

    /** The device's IMEI as the report sends it (typed or read; see DeviceInfoUtils.getImei). */
    fun getImei(): String = DeviceInfoUtils.getImei()

    /** Whether the phone itself reports an IMEI (slot 0), rather than one typed in. */
    fun hasImei(): Boolean = !DeviceInfoUtils.getImei(0).isNullOrBlank()

    /** Whether the phone runs MIUI (its version property is set). */
    fun isMiui(): Boolean = getSystemProperty("ro.miui.ui.version.name").isNotEmpty()

    /** The major Android version (12 for Android 12), 0 when the release name has no leading number. */
    fun getAndroidVersion(): Int =
        android.os.Build.VERSION.RELEASE.orEmpty().takeWhile { it.isDigit() }.toIntOrNull() ?: 0

    /** The MEID of a CDMA phone, "" when there is none or it may not be read. */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getMeid(): String = try {
        val tm = AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        tm.meid ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getBrand(): String = DeviceInfoUtils.getBrand()

    fun getModel(): String = DeviceInfoUtils.getModel()
}

/** Callbacks handed to a service by id (an Intent can't carry them): register, then pass the id. */
class CallbackRegistry private constructor() {
    private val callbacks = java.util.concurrent.ConcurrentHashMap<String, Any>()

    /** Keeps the callback and returns its id. */
    fun register(callback: Any): String {
        val id = java.util.UUID.randomUUID().toString()
        callbacks[id] = callback
        return id
    }

    fun get(id: String?): Any? = id?.let { callbacks[it] }

    fun remove(id: String?) {
        id?.let { callbacks.remove(it) }
    }

    companion object {
        private val shared by lazy { CallbackRegistry() }

        @JvmStatic
        fun getInstance(): CallbackRegistry = shared
    }
}

/** The app's log directory and the archives made from it (in its "upload" subdirectory). */
object LogFileManager {
    fun getLogDir(): java.io.File = FileDirs.logDir

    fun getLogFile(name: String): java.io.File = java.io.File(java.io.File(FileDirs.logDir, "upload"), name)
}

/** The log upload service's name for ZipUtil. */
object ZipUtils {
    fun zipFiles(files: Collection<java.io.File>, zipFile: java.io.File) = ZipUtil.zipFiles(files, zipFile)
}
