package com.qualador.phonechecksystem.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import app.core.AppContextHolder

/** Device identity as the log upload service reads it (forwarding to DeviceInfoUtils' functions). */
object DeviceInfo {
    fun getImei(slot: Int): String = DeviceInfoUtils.getImei(slot) ?: ""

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
