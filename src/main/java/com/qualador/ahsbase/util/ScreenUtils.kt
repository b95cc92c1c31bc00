package com.qualador.ahsbase.util

import android.content.res.Resources

/**
 * Screen size in pixels, from the system display metrics.
 */
object ScreenUtils {

    @JvmStatic
    fun getWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun getHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun getScreenHeight(): Int = getHeight()

    @JvmStatic
    fun getScreenWidth(): Int = getWidth()
}
