/*
 * Typed reads and writes over one private SharedPreferences file, dispatched on the runtime type
 * of the supplied value. Only Long, String, Int, Boolean and Float are accepted. Any other type
 * throws IllegalArgumentException.
 */
package com.qualador.phonechecksystem.util

import android.content.Context
import com.qualador.phonechecksystem.service.InspectionCore

object PreferenceStore {
    /**
     * Lazy, so the context is fetched on first use.
     */
    private val prefs by lazy { InspectionCore.getContext().getSharedPreferences("no_clear_sp", Context.MODE_PRIVATE) }
    /**
     * The type of default picks the getter. For example, get("k", 0) reads an Int, and throws
     * ClassCastException if "k" was stored as a Long.
     */
    operator fun get(name: String, default: Any): Any? {
        val res: Any? = when (default) {
            is Long -> prefs.getLong(name, default)
            is String -> prefs.getString(name, default)
            is Int -> prefs.getInt(name, default)
            is Boolean -> prefs.getBoolean(name, default)
            is Float -> prefs.getFloat(name, default)
            else -> throw IllegalArgumentException("This type of data cannot be saved!")
        }
        return res
    }

    fun put(key: String, value: Any) {
        // An unsupported type throws before apply(), so nothing is written. apply() itself
        // persists to disk asynchronously.
        prefs.edit().apply {
            when (value) {
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                else -> throw IllegalArgumentException("This type of data cannot be saved!")
            }
        }.apply()
    }
}
