// Stand-ins for the renamed date library's period pieces the 007 record screen names app.core.TimeInterval
// (an interval's period), app.core.TimePeriod and app.core.TimeFormatterBuilder (a period formatter's
// builder); not served under these names. They hand on to java.time.Duration; the built formatter is
// app.core.TimeFormatter.
package app.core

import java.time.Duration

/** A length of time. */
class TimePeriod(val duration: Duration)

/** The time from [startMillis] to [endMillis] (epoch ms). */
class TimeInterval(private val startMillis: Long, private val endMillis: Long) {
    fun toPeriod(): TimePeriod = TimePeriod(Duration.ofMillis(endMillis - startMillis))
}

/** Builds a formatter of periods as minutes:seconds. */
class TimeFormatterBuilder {
    private var digits = 1
    private var padded = false

    /** minutes and seconds, joined by ':'. */
    fun useDefaults(): TimeFormatterBuilder = this

    /** The least number of digits of each field. */
    fun setDigits(digits: Int): TimeFormatterBuilder = apply { this.digits = digits }

    /** Fields shorter than the digits are padded with zeros. */
    fun setPadding(): TimeFormatterBuilder = apply { padded = true }

    fun build(): TimeFormatter = TimeFormatter.forPeriods(if (padded) digits else 1)
}
