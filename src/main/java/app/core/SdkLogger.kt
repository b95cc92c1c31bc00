package app.core

/**
 * Logger the 007 SDK code writes through (Niubi007Helper.logger, LogUtil.logger2).
 */
interface Logger {
    fun log(msg: String, cause: Throwable? = null)

    fun log(tag: String, msg: String)

    // The forms the eraser sub-app (creative.eraser.EraserLogKt) writes through.
    fun error(msg: String, throwable: Throwable? = null) = log(msg, throwable)

    fun info(msg: String) = log(msg)

    fun logThrowable(msg: String, tag: String?, throwable: Throwable) =
        if (tag == null) log(msg, throwable) else log(tag, "$msg: $throwable")

    fun logMessage(msg: String, tag: String?) = if (tag == null) log(msg) else log(tag, msg)
}

/** A Logger writing to the app log. */
class AppLogLogger(private val defaultTag: String) : Logger {
    override fun log(msg: String, cause: Throwable?) {
        if (cause == null) AppLog.logInfo(defaultTag, msg) else AppLog.logWarn(defaultTag, msg, cause)
    }

    override fun log(tag: String, msg: String) = AppLog.logInfo(tag, msg)
}
