// Stand-in for Log4a's me.pqpo.librarylog4a.logger.Logger (library not served).
package me.pqpo.librarylog4a.logger

interface Logger {
    fun println(priority: Int, tag: String, msg: String)
    fun flush()
    fun release()
}
