// Stand-in for the renamed date library's formatter the 007 camera page names app.core.DateFormatter
// (getInstance().format(pattern): the current time in the pattern); not served under this name. It hands on
// to java.time.
package app.core

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class DateFormatter private constructor() {
    fun format(pattern: String): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern))

    companion object {
        private val instance = DateFormatter()

        @JvmStatic
        fun getInstance(): DateFormatter = instance
    }
}
