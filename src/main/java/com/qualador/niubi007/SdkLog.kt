package com.qualador.niubi007

/** The SDK's plain log line (SocketService). */
fun printLog(msg: String) = LogUtil.logInfo(msg)

/** Logs an info line through the app's log (Niubi007Helper calls it as logInfo(msg)). */
internal fun logInfo(msg: String) = LogUtil.logInfo(msg)

/** Warn with an optional tag and throwable, as LogUtil.kt's helpers call the SDK logger. */
internal fun app.core.Logger.warn(msg: String, tag: String? = null, throwable: Throwable? = null) =
    if (throwable != null) log(if (tag == null) msg else "[$tag] $msg", throwable)
    else if (tag == null) log(msg) else log(tag, msg)

/** Error with an optional tag, as LogUtil.kt's helpers call the SDK logger. */
internal fun app.core.Logger.error(msg: String, tag: String?) = if (tag == null) log(msg) else log(tag, msg)
