// Stand-in for Log4a's me.pqpo.librarylog4a.appender.AndroidAppender (library not served): writes each
// event to android.util.Log.
package me.pqpo.librarylog4a.appender

import android.util.Log

class AndroidAppender private constructor(level: Int) : AbsAppender() {
    init {
        this.level = level
    }

    override fun doAppend(logLevel: Int, tag: String, msg: String) {
        Log.println(logLevel, tag, msg)
    }

    class Builder {
        private var level = Log.VERBOSE

        fun setLevel(level: Int): Builder {
            this.level = level
            return this
        }

        fun create(): AndroidAppender = AndroidAppender(level)
    }
}
