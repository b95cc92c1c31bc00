// Stand-in for Log4a's me.pqpo.librarylog4a.appender.Appender (library not served).
package me.pqpo.librarylog4a.appender

interface Appender {
    fun append(logLevel: Int, tag: String, msg: String)
    fun flush()
    fun release()
}
