// Stand-in for n.a.a.b, the R8-renamed Joda-Time DateTime (CleaningFragment.kt). Hands on to
// org.joda.time.DateTime (joda-time 2.10.14 in the pom): b(millis).a(pattern) = DateTime(millis).toString(pattern),
// b.e() = DateTime.now().
package n.a.a

import org.joda.time.DateTime

class b(millis: Long) {

    private val time = DateTime(millis)

    fun a(pattern: String): String = time.toString(pattern)

    companion object {
        @JvmStatic
        fun e(): b = b(DateTime.now().millis)
    }
}
