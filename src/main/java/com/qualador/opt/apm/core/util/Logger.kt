package com.qualador.opt.apm.core.util

import android.util.Log

/**
 * Log of the APM storage; [priority] is one of the android.util.Log levels.
 */
object Logger {
    private const val TAG = "ApmCore"

    /** Set to false to silence the storage log. */
    @JvmStatic
    var enabled: Boolean = true

    @JvmStatic
    fun log(priority: Int, msg: String) {
        if (enabled) {
            Log.println(priority, TAG, msg)
        }
    }
}
