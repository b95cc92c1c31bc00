package com.qualador.ahsbase.util

import android.content.res.Resources
import android.os.Build

/**
 * Screen size in pixels, from the system display metrics.
 */
object ScreenUtils {

    /** The display's diagonal in inches, from its pixels and dots per inch (TouchView007's cell size). */
    @JvmStatic
    fun getScreenInch(context: android.content.Context): Double {
        val metrics = context.resources.displayMetrics
        val width = metrics.widthPixels / metrics.xdpi.toDouble()
        val height = metrics.heightPixels / metrics.ydpi.toDouble()
        return Math.sqrt(width * width + height * height)
    }

    /** The display's size and density as a line for the log. */
    @JvmStatic
    fun getScreenInfo(context: android.content.Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels} ${metrics.densityDpi}dpi"
    }

    @JvmStatic
    fun getWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun getScreenHeight(): Int = getHeight()

    @JvmStatic
    fun getScreenWidth(): Int = getWidth()

    /** dp converted to pixels with the system density. */
    @JvmStatic
    fun dp(value: Float): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** The result screens' name for [dp]. */
    @JvmStatic
    fun dp2px(value: Float): Int = dp(value)

    /** Whether the activity runs in a window rather than the whole screen (multi-window mode). */
    @JvmStatic
    fun needsWindowedMode(activity: android.app.Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode
}
