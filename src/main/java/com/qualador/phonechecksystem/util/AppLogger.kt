package com.qualador.phonechecksystem.util

import app.core.AppLog

/**
 * The older logging facade of the privacy screens; its nested LogUtils writes through AppLog.
 */
class AppLogger {

    object LogUtils {
        private const val TAG = "AppLogger"

        @JvmStatic
        fun log(msg: String) {
            AppLog.logInfo(TAG, msg)
        }

        /**
         * An empty tag falls back to the facade's own tag.
         */
        /** Logs any value by its text (the SIM services log strings this way). */
        @JvmStatic
        fun info(msg: Any?) {
            AppLog.logInfo(TAG, msg.toString())
        }

        @JvmStatic
        fun warn(tag: String, label: String, e: Throwable) {
            AppLog.logWarn(tag.ifEmpty { TAG }, label, e)
        }

        /** The SIM service's form: the failure first, then what failed. */
        @JvmStatic
        fun warn(e: Throwable, label: String) {
            AppLog.logWarn(TAG, label, e)
        }

        @JvmStatic
        fun debug(e: Throwable, label: String) {
            AppLog.logDebug(TAG, label + ": " + (e.message ?: e.javaClass.name))
        }

        /** The forms PingHandler logs with: a tag, then the message. */
        @JvmStatic
        fun info(tag: String, msg: String) {
            AppLog.logInfo(tag.ifEmpty { TAG }, msg)
        }

        @JvmStatic
        fun warn(tag: String, msg: String) {
            AppLog.logWarn(tag.ifEmpty { TAG }, msg)
        }

        @JvmStatic
        fun error(tag: String, msg: String) = logError(msg, tag)

        @JvmStatic
        fun logError(msg: String, tag: String) {
            AppLog.logError(tag.ifEmpty { TAG }, msg)
        }
    }
}
