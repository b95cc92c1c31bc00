package com.qualador.phonechecksystem.util

import android.app.Activity
import android.view.WindowManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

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

    /**
     * Reports that a result screen was opened: a "page_opened" analytics event naming the screen
     * (the analytics SDK sends nothing when it is not set up).
     */
    @JvmStatic
    fun reportPageOpened(activity: Activity) {
        try {
            SensorsDataAPI.sharedInstance().track("page_opened", JSONObject().put("page", activity.javaClass.simpleName))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
