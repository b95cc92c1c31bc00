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
        @JvmStatic
        fun logError(msg: String, tag: String) {
            AppLog.logError(tag.ifEmpty { TAG }, msg)
        }
    }
}
