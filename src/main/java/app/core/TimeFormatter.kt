package app.core

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A time in epoch milliseconds written with a date pattern (e.g. "HH:mm:ss.SSS"), for logs. */
class TimeFormatter(private val millis: Long) {
    fun format(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date(millis))
}
