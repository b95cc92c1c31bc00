package com.qualador.phonechecksystem.util.log

import app.core.AppLog

/** Top-level logging functions of the old screens (CameraInitFragment); they write through AppLog. */
fun logError(e: Throwable) {
    AppLog.logError("V2", e.message ?: e.javaClass.name, e)
}

fun logInfo(msg: String) {
    AppLog.logInfo("V2", msg)
}
