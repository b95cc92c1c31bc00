package app.core

/*
 * Top-level and extension forms of the AppLog members, as callers import them from app.core.
 */

fun logInfoAny(o: Any) = AppLog.logInfoAny(o)

fun logWarnAny(o: Any) = AppLog.logWarnAny(o)

fun logMessage(msg: String) = AppLog.logMessage(msg)

fun logWarn(tag: String, msg: String, tr: Throwable? = null) = AppLog.logWarn(tag, msg, tr)

fun Any.logError(msg: String = "") = AppLog.logValue(this, msg)

fun Any.logErrorValue(msg: String = "") = AppLog.logValue(this, msg)

fun Any.logWarnValue(msg: String = "") = AppLog.logWarnValue(this, msg)

fun String.logInfo() = AppLog.logInfo(msg = this)

fun String.logDebug() = AppLog.logDebug(msg = this)

fun Throwable.logException() = AppLog.logException(this)

@JvmName("logWarnValueOf")
fun logWarnValue(o: Any, msg: String) = AppLog.logWarnValue(o, msg)
@JvmName("logExceptionOf")
fun logException(throwable: Throwable) = AppLog.logException(throwable)
