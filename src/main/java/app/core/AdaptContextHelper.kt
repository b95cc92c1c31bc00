package app.core

import android.content.Context
import android.content.res.Configuration

/**
 * Adapts the base context of activities: the system font scale is reset to 1 so the layouts keep the
 * sizes they were designed with whatever font size the phone under inspection is set to.
 */
object AdaptContextHelper {

    fun wrap(context: Context): Context {
        val current = context.resources.configuration
        if (current.fontScale == 1.0f) return context
        val config = Configuration(current)
        config.fontScale = 1.0f
        return context.createConfigurationContext(config)
    }
}
