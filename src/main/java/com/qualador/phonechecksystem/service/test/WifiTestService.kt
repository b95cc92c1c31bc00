package com.qualador.phonechecksystem.service.test

import android.content.Context
import android.net.wifi.WifiManager
import app.core.AppLog

/**
 * Wi-Fi check used before the inspection starts.
 */
object WifiTestService {

    /**
     * Turns Wi-Fi on when it is off (where the platform still allows apps to), and reports whether
     * the device is joined to a Wi-Fi network.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun checkWifiOnOrConnected(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            ?: return false
        if (!wifiManager.isWifiEnabled) {
            val switched = wifiManager.setWifiEnabled(true)
            AppLog.logInfoAny("WifiTestService wifi was off, enable requested: $switched")
            return false
        }
        val connected = (wifiManager.connectionInfo?.networkId ?: -1) != -1
        AppLog.logInfoAny("WifiTestService wifi on, connected: $connected")
        return connected
    }
}
