package app

import app.core.AppLog

/** The audio tests' log line: written to the app log. */
object TestLog {
    @JvmStatic
    fun log(msg: String) = AppLog.logInfoAny("TestLog $msg")
}
