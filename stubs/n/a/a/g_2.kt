// Stand-in for n.a.a.g_2, the R8-renamed Joda-Time Duration (CleaningFragment.kt). Hands on to
// org.joda.time.Duration: g_2.a(ms) = Duration.millis, g_2.b(h) = standardHours, g_2.c(m) = standardMinutes,
// c()/d()/e() = getStandardHours/Minutes/Seconds, b(other) = minus(other).
package n.a.a

import org.joda.time.Duration

class g_2 private constructor(private val duration: Duration) {

    fun c(): Long = duration.standardHours

    fun d(): Long = duration.standardMinutes

    fun e(): Long = duration.standardSeconds

    fun b(other: g_2): g_2 = g_2(duration.minus(other.duration))

    companion object {
        @JvmStatic
        fun a(millis: Long): g_2 = g_2(Duration.millis(millis))

        @JvmStatic
        fun b(hours: Long): g_2 = g_2(Duration.standardHours(hours))

        @JvmStatic
        fun c(minutes: Long): g_2 = g_2(Duration.standardMinutes(minutes))
    }
}
