package app.core

import android.content.Context

/**
 * Reads Android system properties (android.os.SystemProperties, reached by reflection); null when
 * the property is unset or cannot be read.
 */
object SystemProps {
    fun get(key: String): String? = try {
        val c = Class.forName("android.os.SystemProperties")
        val value = c.getMethod("get", String::class.java).invoke(null, key) as String?
        if (value.isNullOrEmpty()) null else value
    } catch (e: Exception) {
        null
    }

    @Suppress("UNUSED_PARAMETER")
    fun get(context: Context?, key: String): String? = get(key)
}
