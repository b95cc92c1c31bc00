package app.core

import android.content.Context
import java.util.Locale

object LocaleHelper {
    /**
     * Makes the context's resources use the current default locale, so strings read afterwards
     * come in that language; returns the same context.
     */
    @Suppress("DEPRECATION")
    fun applyLocale(context: Context): Context {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(Locale.getDefault())
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }
}
