// Stand-in for Log4a's me.pqpo.librarylog4a.logger.AppenderLogger (library not served): a Logger that
// hands each event to every appender added through its Builder.
package me.pqpo.librarylog4a.logger

import me.pqpo.librarylog4a.appender.Appender

class AppenderLogger private constructor(private val appenders: List<Appender>) : Logger {

    override fun println(priority: Int, tag: String, msg: String) {
        for (appender in appenders) appender.append(priority, tag, msg)
    }

    override fun flush() {
        for (appender in appenders) appender.flush()
    }

    override fun release() {
        for (appender in appenders) appender.release()
    }

    class Builder {
        private val appenders = ArrayList<Appender>()

        fun addAppender(appender: Appender): Builder {
            appenders.add(appender)
            return this
        }

        fun create(): AppenderLogger = AppenderLogger(ArrayList(appenders))
    }
}
