// Stand-in for Log4a (me.pqpo:librarylog4a), which no registry serves: the static facade that hands
// every event to the Logger set by setLogger (app.core.AppLog sets one writing to logcat and its file log).
package me.pqpo.librarylog4a

import android.util.Log
import me.pqpo.librarylog4a.logger.Logger

object Log4a {
    @Volatile
    private var logger: Logger? = null

    @JvmStatic
    fun setLogger(logger: Logger?) {
        this.logger = logger
    }

    @JvmStatic
    fun getLogger(): Logger? = logger

    @JvmStatic
    fun v(tag: String, msg: String) = println(Log.VERBOSE, tag, msg, null)

    @JvmStatic
    fun d(tag: String, msg: String) = println(Log.DEBUG, tag, msg, null)

    @JvmStatic
    fun i(tag: String, msg: String) = println(Log.INFO, tag, msg, null)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, tr: Throwable? = null) = println(Log.WARN, tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, tr: Throwable? = null) = println(Log.ERROR, tag, msg, tr)

    @JvmStatic
    fun flush() {
        logger?.flush()
    }

    @JvmStatic
    fun release() {
        logger?.release()
    }

    private fun println(priority: Int, tag: String, msg: String, tr: Throwable?) {
        val text = if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr)
        val l = logger
        if (l == null) Log.println(priority, tag, text) else l.println(priority, tag, text)
    }
}
