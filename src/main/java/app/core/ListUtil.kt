package app.core

/** Null-safe emptiness of lists (the report's picture resources). */
object ListUtil {
    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()
}
