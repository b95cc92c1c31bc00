package app.core

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A time in epoch milliseconds written with a date pattern (e.g. "HH:mm:ss.SSS"), for logs. */
class TimeFormatter(private val millis: Long) {
    fun format(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date(millis))

    /** Digits of each field of a period (TimeFormatterBuilder), e.g. 2: "01:05". */
    private var periodDigits = 1

    /** A period as minutes:seconds (the form TimeFormatterBuilder builds). */
    fun format(period: TimePeriod): String {
        val seconds = period.duration.seconds
        val pad = "%0${periodDigits}d"
        return String.format(Locale.US, "$pad:$pad", seconds / 60, seconds % 60)
    }

    companion object {
        internal fun forPeriods(digits: Int) = TimeFormatter(0).apply { periodDigits = digits.coerceAtLeast(1) }
    }
}
