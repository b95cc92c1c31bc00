package com.qualador.phonechecksystem.business.test

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import app.core.AppLog

/**
 * Watches the SIM's signal strength while the tests run (started by the main list once the MIUI
 * phone-information permission is set, so the signal can be read). The last level read is kept in
 * [lastLevel] (0-4, -1 before any report).
 */
class SimSignalService : Service() {

    private var telephony: TelephonyManager? = null

    @Suppress("DEPRECATION")
    private val listener = object : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
            lastLevel = signalStrength?.level ?: -1
            AppLog.logInfoAny("SimSignalService level $lastLevel")
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate() {
        super.onCreate()
        telephony = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        try {
            telephony?.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        } catch (e: SecurityException) {
            AppLog.logWarnValue(e, "SimSignalService: ${e.message}")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    @Suppress("DEPRECATION")
    override fun onDestroy() {
        telephony?.listen(listener, PhoneStateListener.LISTEN_NONE)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @Volatile
        var lastLevel: Int = -1
            private set
    }
}
