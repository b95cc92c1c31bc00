/*
 * Runs the click action only when at least intervalMillis of elapsed real time has passed since
 * the last accepted click, and reports every click to analytics.
 */
package com.qualador.phonechecksystem.widget

import android.os.SystemClock
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 防止快速点击OnClickListener封装
 */

class SafeClickListener(private var intervalMillis: Int = 1000, private val onSafeCLick: (View) -> Unit) : View.OnClickListener {
    private var lastClickTime: Long = 0

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Only accepted clicks move the window: with 1000 ms, clicks at 5000, 5600 and 6100 run
        // the first and the third.
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
