// Stand-ins for the date types the app's code names app.core.DateTime / app.core.DateTimeFormat
// (renamed date library, not served under these names); they hand on to java.time
// (ZonedDateTime / DateTimeFormatter), which can parse the zone names of HTTP Date headers.
package app.core

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class DateTime(val dateTime: ZonedDateTime) {

    fun toEpochMillis(): Long = dateTime.toInstant().toEpochMilli()

    override fun toString(): String = dateTime.toString()

    fun toString(pattern: String): String = dateTime.format(DateTimeFormatter.ofPattern(pattern))

    /** The same as toString(pattern), under the name the file server calls it by. */
    fun format(pattern: String): String = toString(pattern)

    companion object {
        @JvmStatic
        fun now(): DateTime = DateTime(ZonedDateTime.now())

        @JvmStatic
        fun parse(text: String, format: DateTimeFormat): DateTime = DateTime(ZonedDateTime.parse(text, format.formatter))
    }
}

class DateTimeFormat(val formatter: DateTimeFormatter) {

    fun withLocale(locale: Locale): DateTimeFormat = DateTimeFormat(formatter.withLocale(locale))

    companion object {
        @JvmStatic
        fun ofPattern(pattern: String): DateTimeFormat = DateTimeFormat(DateTimeFormatter.ofPattern(pattern))
    }
}

/** The file server's name for the date type (FileServer: DateTimeValue.now().format(pattern)). */
typealias DateTimeValue = DateTime

/** The camera test's name for it (CameraViewActivity: DateUtil.now().format(pattern)). */
typealias DateUtil = DateTime
