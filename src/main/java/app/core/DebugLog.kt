package app.core

import android.util.Log

/**
 * Debug-level messages of the UI helpers.
 */
object DebugLog {
    private const val TAG = "DebugLog"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }
}
