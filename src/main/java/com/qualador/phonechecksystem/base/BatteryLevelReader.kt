package com.qualador.phonechecksystem.base

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

object BatteryLevelReader {
    /** Battery level in percent (0-100) from the sticky battery broadcast, or 0 when unknown. */
    fun readLevel(context: Context): Int {
        val intent: Intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (level < 0 || scale <= 0) return 0
        return level * 100 / scale
    }
}
