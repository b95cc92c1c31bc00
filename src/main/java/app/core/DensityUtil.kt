package app.core

import android.content.res.Resources

/**
 * dp/sp to pixels with the screen's density (no Context needed).
 */
object DensityUtil {

    @JvmStatic
    fun dp(value: Float): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp(value: Float): Int = (value * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
}
