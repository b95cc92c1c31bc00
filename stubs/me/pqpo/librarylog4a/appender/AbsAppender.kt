// Stand-in for Log4a's me.pqpo.librarylog4a.appender.AbsAppender (library not served): drops events
// below its level and hands the rest to doAppend.
package me.pqpo.librarylog4a.appender

import android.util.Log

abstract class AbsAppender : Appender {
    var level: Int = Log.VERBOSE

    override fun append(logLevel: Int, tag: String, msg: String) {
        if (logLevel >= level) doAppend(logLevel, tag, msg)
    }

    protected abstract fun doAppend(logLevel: Int, tag: String, msg: String)

    override fun flush() {}

    override fun release() {}
}
