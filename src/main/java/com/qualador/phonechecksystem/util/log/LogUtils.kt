package com.qualador.phonechecksystem.util.log

import app.core.AppLog

/**
 * Logging facade of the old (v2) screens; writes through AppLog.
 */
object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun log(msg: String) {
        AppLog.logInfo(TAG, msg)
    }

    @JvmStatic
    fun logException(e: Throwable) {
        AppLog.logError(TAG, e.message ?: e.javaClass.name, e)
    }

    @JvmStatic
    fun logErrorMessage(e: Throwable, msg: String) {
        AppLog.logError(TAG, msg, e)
    }

    /** An empty tag falls back to the facade's own tag; the label leads the message. */
    @JvmStatic
    fun logWithTag(tag: String, label: String, e: Throwable) {
        AppLog.logError(tag.ifEmpty { TAG }, label + ": " + (e.message ?: e.javaClass.name), e)
    }
}
