package com.qualador.phonechecksystem.util.log

import app.core.AppLog

/** Logs this value (a message or any object) at info level. */
fun Any?.info() {
    AppLog.logInfoAny(this.toString())
}

/** Logs this value at info level under the default tag. */
fun Any?.log() {
    AppLog.logInfoAny(this.toString())
}

/** Logs this error with an optional message. */
fun Throwable.error(msg: String = "") {
    AppLog.logError(msg = if (msg.isEmpty()) message ?: "" else "$msg: $message", tr = this)
}
