package com.qualador.phonechecksystem.business.test

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Watches the Home key through the system's close-system-dialogs broadcast: reason "homekey" is a
 * Home press, "recentapps" a long press.
 */
class HomeWatcher(private val context: Context) {

    interface HomeListener {
        fun onHomePressed()
        fun onHomeLongPressed()
    }

    private var listener: HomeListener? = null
    private var receiver: BroadcastReceiver? = null

    fun setOnHomePressedListener(listener: HomeListener) {
        this.listener = listener
    }

    fun startWatch() {
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) {
                if (intent?.action != Intent.ACTION_CLOSE_SYSTEM_DIALOGS) return
                when (intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)) {
                    SYSTEM_DIALOG_REASON_HOME_KEY -> listener?.onHomePressed()
                    SYSTEM_DIALOG_REASON_RECENT_APPS -> listener?.onHomeLongPressed()
                }
            }
        }
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    fun stopWatch() {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }

    companion object {
        const val SYSTEM_DIALOG_REASON_KEY = "reason"
        const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
    }
}
