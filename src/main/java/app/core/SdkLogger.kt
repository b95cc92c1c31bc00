package app.core

/**
 * Logger the 007 SDK code writes through (Niubi007Helper.logger, LogUtil.logger2).
 */
interface Logger {
    fun log(msg: String, cause: Throwable? = null)

    fun log(tag: String, msg: String)
}

/** A Logger writing to the app log. */
class AppLogLogger(private val defaultTag: String) : Logger {
    override fun log(msg: String, cause: Throwable?) {
        if (cause == null) AppLog.logInfo(defaultTag, msg) else AppLog.logWarn(defaultTag, msg, cause)
    }

    override fun log(tag: String, msg: String) = AppLog.logInfo(tag, msg)
}
