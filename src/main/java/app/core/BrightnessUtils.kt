package app.core

import android.app.Activity
import android.view.WindowManager

/**
 * The brightness of one activity's window.
 */
object BrightnessUtils {

    /** Sets the window brightness, 0f (darkest) to 1f (brightest); a negative value gives the system's back. */
    @JvmStatic
    fun setBrightness(activity: Activity, brightness: Float) {
        val window = activity.window ?: return
        val params = window.attributes
        params.screenBrightness = if (brightness < 0f) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        else brightness.coerceAtMost(1f)
        window.attributes = params
    }
}
