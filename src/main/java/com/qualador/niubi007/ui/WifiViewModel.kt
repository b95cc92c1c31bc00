package com.qualador.niubi007.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.core.WifiUtil

/** Wi-Fi state of the 007 connection screen. */
class WifiViewModel(application: Application) : AndroidViewModel(application) {
    fun isConnectedTo(ssid: String): Boolean = WifiUtil.instance.isConnectedTo(getApplication(), ssid)
}
