package com.qualador.niubi007

import android.content.Context
import app.core.AppContextHolder
import app.core.AppLog
import app.core.AppLogLogger
import app.core.Logger

/**
 * Static form of the 007 SDK logging helpers (the receiver-style functions of LogUtil.kt) as the
 * app's files call them: `LogUtil.logInfo(msg)`, `LogUtil.logWarning(e, msg)`, ... They write to the
 * app log, and `getContext()` gives the application context.
 */
object LogUtil {
    private const val TAG = "Niubi007"

    val context: Context
        @JvmName("context") get() = getContext()

    @JvmStatic
    fun getContext(): Context = AppContextHolder.getContext()

    private val sdkLogger: Logger by lazy { AppLogLogger(TAG) }

    val logger2: Logger
        @JvmName("logger2") get() = sdkLogger

    @JvmStatic
    fun getLogger2(): Logger = sdkLogger

    @JvmStatic
    fun log(msg: String) = AppLog.logInfo(TAG, msg)

    @JvmStatic
    fun logInfo(msg: String) = AppLog.logInfo(TAG, msg)

    /** Throwables go to warn with the throwable attached; other values log msg, or toString when msg is empty. */
    @JvmStatic
    fun logWarning(o: Any, msg: String = "") {
        if (o is Throwable) {
            AppLog.logWarn(TAG, msg, o)
        } else {
            AppLog.logWarn(TAG, if (msg.isEmpty()) o.toString() else msg)
        }
    }

    @JvmStatic
    fun logWarning(msg: String) = AppLog.logWarn(TAG, msg)

    /** Throwables are logged with msg attached; other values log msg, or toString when msg is empty. */
    @JvmStatic
    fun logError(e: Any, msg: String = "") {
        if (e is Throwable) {
            AppLog.logError(TAG, msg, e)
        } else {
            AppLog.logError(TAG, if (msg.isEmpty()) e.toString() else msg)
        }
    }

    @JvmStatic
    fun logException(e: Throwable) = AppLog.logError(TAG, e.message ?: "", e)
}
