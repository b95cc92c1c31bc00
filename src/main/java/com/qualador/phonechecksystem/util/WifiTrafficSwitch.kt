package com.qualador.phonechecksystem.util

import android.content.Context
import android.net.wifi.WifiManager

/**
 * The Wi-Fi switch the traffic statistics depend on: whether Wi-Fi is on, and switching it over
 * (so traffic moves between Wi-Fi and mobile data).
 */
object WifiTrafficSwitch {

    private fun wifiManager(context: Context): WifiManager? =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    fun isEnabled(context: Context): Boolean = wifiManager(context)?.isWifiEnabled == true

    @Suppress("DEPRECATION")
    fun toggle(context: Context) {
        val manager = wifiManager(context) ?: return
        manager.isWifiEnabled = !manager.isWifiEnabled
    }
}
