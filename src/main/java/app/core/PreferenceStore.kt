package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * A SharedPreferences file named by init (InspectionCore passes the app package name); put and get
 * pick the typed call from the value.
 */
object PreferenceStore {
    private var fileName: String = "preference_store"

    fun init(prefFileName: String) {
        fileName = prefFileName
    }

    fun prefs(): SharedPreferences = AppContextHolder.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun <T> put(key: String, value: T) {
        prefs().edit().apply {
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                null -> remove(key)
                else -> putString(key, JsonUtils.toJson(value))
            }
        }.apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T {
        val p = prefs()
        return when (default) {
            is String -> p.getString(key, default)
            is Int -> p.getInt(key, default)
            is Long -> p.getLong(key, default)
            is Boolean -> p.getBoolean(key, default)
            is Float -> p.getFloat(key, default)
            else -> default
        } as T
    }
}
