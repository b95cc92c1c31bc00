package com.qualador.phonechecksystem.util

import android.app.Activity
import android.view.WindowManager

/**
 * Helpers of the earlier version's result screens.
 */
object ActivityUtils {

    /**
     * The screen that ends a check (barcode / u-code) stays readable for the scanner: it keeps the
     * screen on and shows over the lock screen, turning the screen on when it comes up.
     */
    @JvmStatic
    fun setupFinalScreen(activity: Activity) {
        activity.setShowWhenLocked(true)
        activity.setTurnScreenOn(true)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
