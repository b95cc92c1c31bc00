// Stand-in for the renamed date library's DateTime statics imported as app.core.DateTimeUtil.now
// (not served under this name); hands on to app.core.DateTime (java.time).
package app.core

object DateTimeUtil {
    @JvmStatic
    fun now(): DateTime = DateTime.now()
}
