package core

import app.core.AppLog

/** Debug-level line in the app log. */
object DebugLog {
    fun log(msg: String) = AppLog.logDebug(msg = msg)
}
