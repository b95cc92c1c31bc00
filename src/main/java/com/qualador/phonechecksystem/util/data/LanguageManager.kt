package com.qualador.phonechecksystem.util.data

import android.content.Context
import android.content.res.Configuration
import com.qualador.phonechecksystem.R
import java.util.Locale

/**
 * The app's display language: the choices (language code -> name resource), the one kept in
 * preferences, and applying it to the default locale and the resources.
 */
object LanguageManager {

    private const val PREFS = "language_prefs"
    private const val KEY_LANGUAGE = "language"

    private val languages: LinkedHashMap<String, Int> = linkedMapOf(
        "zh_CN" to R.string.language_zh_cn,
        "en" to R.string.language_en,
        "ja" to R.string.language_ja
    )

    /** Language codes (in Locale.toString form) and the string resources naming them. */
    fun getLanguages(): Map<String, Int> = languages

    fun getStringResId(code: String): Int = languages[code] ?: R.string.language_en

    /** The code kept by [setLanguage], or null when none was chosen yet. */
    fun getSavedLanguage(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)

    /** Keeps the code and applies it at once to the default locale and this context's resources. */
    fun setLanguage(context: Context, code: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, code).commit()
        applyLanguage(context)
    }

    /** Applies the kept language, if any; returns the locale in force. */
    @Suppress("DEPRECATION")
    fun applyLanguage(context: Context): Locale {
        val code = getSavedLanguage(context) ?: return Locale.getDefault()
        val locale = toLocale(code)
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
        return locale
    }

    /** The name of the language in force: the kept one, else the default locale's. */
    fun getCurrentLanguageName(context: Context): String {
        val code = getSavedLanguage(context) ?: Locale.getDefault().toString()
        val resId = languages[code]
            ?: languages.entries.firstOrNull { toLocale(it.key).language == toLocale(code).language }?.value
        return if (resId != null) context.getString(resId) else toLocale(code).displayName
    }

    private fun toLocale(code: String): Locale {
        val parts = code.split("_")
        return if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
    }
}
