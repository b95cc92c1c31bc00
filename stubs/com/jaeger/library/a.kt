// Stand-in for StatusBarUtil (com.jaeger.statusbarutil:library, not served) under its obfuscated name `a`,
// as BaseActivity calls it: g = setColorNoTranslucent, h = setDarkMode (light status-bar icons),
// i = setLightMode (dark status-bar icons). Done directly on the activity's window.
package com.jaeger.library

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

object a {
    /** setColorNoTranslucent: an opaque status bar of the given colour. */
    @JvmStatic
    fun g(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = color
        }
    }

    /** setDarkMode: light icons for a dark status bar. */
    @JvmStatic
    fun h(activity: Activity) = setLightStatusBar(activity, false)

    /** setLightMode: dark icons for a light status bar. */
    @JvmStatic
    fun i(activity: Activity) = setLightStatusBar(activity, true)

    private fun setLightStatusBar(activity: Activity, light: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = if (light) {
                decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
