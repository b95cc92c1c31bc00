package app.core

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A point in time, to format into names ("yyyyMMddHHmmssSSS"). */
class DateTimeValue(val millis: Long) {
    fun format(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date(millis))

    companion object {
        fun now(): DateTimeValue = DateTimeValue(System.currentTimeMillis())
    }
}

/** The name CameraViewActivity uses for it. */
typealias DateUtil = DateTimeValue
