package app.core

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * Colour helpers for the UI.
 */
object ColorUtil {

    /**
     * Relative luminance of the colour, from 0 (black) to 1 (white).
     */
    fun luminance(@ColorInt color: Int): Double = ColorUtils.calculateLuminance(color)
}
