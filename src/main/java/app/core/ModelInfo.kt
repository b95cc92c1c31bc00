package app.core

import java.util.Locale

object ModelInfo {
    /** The device's region (country) code, e.g. "CN", from the default locale. */
    fun getRegionCode(): String = Locale.getDefault().country ?: ""
}
