package core

import app.core.AppLog

/** Error-level line in the app log. */
object ErrorLog {
    fun log(msg: String) = AppLog.logErrorMessage(msg)
}
