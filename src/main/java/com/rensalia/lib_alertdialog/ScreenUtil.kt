/*
 * Returns the full height of the default display in pixels, taken from getRealMetrics, which
 * includes the system bars.
 */
package com.rensalia.lib_alertdialog

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import java.lang.reflect.Method

object ScreenUtil {
    fun getScreenHeight(context: Context): Int {
        //窗口管理者
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = wm.defaultDisplay
        val outMetrics = DisplayMetrics()
        var screenHeight: Int
        // From API 17 getRealMetrics is called directly; older versions look the method up by
        // reflection.
        screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealMetrics(outMetrics)
            outMetrics.heightPixels
        } else {
            try {
                val display = Class.forName("android.view.Display")
                val method: Method = display.getMethod("getRealMetrics", DisplayMetrics::class.java)
                method.invoke(defaultDisplay, outMetrics)
                val height = outMetrics.heightPixels
                height
            } catch (e: Exception) {
                e.printStackTrace()
                val metrics: DisplayMetrics = context.getResources().getDisplayMetrics()
                val height = metrics.heightPixels
                height
            }
        }
        return screenHeight
    }
}
