package app.core

import android.content.res.Resources

/**
 * Screen size in pixels, read from the system display metrics.
 */
object ScreenInfo {
    val width: Int get() = Resources.getSystem().displayMetrics.widthPixels

    val height: Int get() = Resources.getSystem().displayMetrics.heightPixels

    fun width(): Int = width

    fun height(): Int = height

    /** "widthxheight", e.g. "1080x2400". */
    fun getResolution(): String = "${width}x$height"
}

typealias ScreenSize = ScreenInfo
