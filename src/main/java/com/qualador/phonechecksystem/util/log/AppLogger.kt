package com.qualador.phonechecksystem.util.log

import app.core.AppLog

/**
 * Logging facade of the result screens; writes through AppLog.
 */
object AppLogger {
    private const val TAG = "AppLogger"

    @JvmStatic
    fun log(msg: String) {
        AppLog.logInfo(TAG, msg)
    }

    @JvmStatic
    fun debug(msg: String) {
        AppLog.logDebug(TAG, msg)
    }
}
