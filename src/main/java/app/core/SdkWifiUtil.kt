package app.core

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.qualador.niubi007.LogUtil
import com.qualador.niubi007.entity.State
import com.qualador.niubi007.entity.WifiConnect
import com.qualador.niubi007.entity.WifiConnectState
import com.qualador.phonechecksystem.util.WifiUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The 007 SDK's Wi-Fi calls (Niubi007Helper, the SDK's WifiBroadcastReceiver): join a network or the first
 * of a list that connects, forget networks, read the connection. Joining goes through the app's WifiUtils.
 */
class WifiUtil private constructor() {

    private fun wifiManager(context: Context) =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun connectionInfo(context: Context): WifiInfo = wifiManager(context).connectionInfo

    fun currentSsid(context: Context): String = connectionInfo(context).ssid?.stripQuotes() ?: ""

    fun isConnectedTo(context: Context, ssid: String?): Boolean =
        !ssid.isNullOrEmpty() && currentSsid(context) == ssid

    /**
     * Joins the network and waits up to 10 s for the connection; true once connected to it (at once when
     * already connected).
     */
    suspend fun connect(context: Context, ssid: String?, password: String?, encryption: String? = "WPA"): Boolean {
        if (ssid.isNullOrEmpty()) return false
        if (isConnectedTo(context, ssid)) return true
        val manager = wifiManager(context)
        if (!manager.isWifiEnabled) {
            @Suppress("DEPRECATION")
            manager.isWifiEnabled = true
        }
        val type = when {
            password.isNullOrEmpty() -> WifiUtils.WifiCipherType.WIFICIPHER_NOPASS
            encryption.equals("WEP", ignoreCase = true) -> WifiUtils.WifiCipherType.WIFICIPHER_WEP
            else -> WifiUtils.WifiCipherType.WIFICIPHER_WPA
        }
        val config = WifiUtils.findConfigurationBySsid(ssid, context)
            ?: WifiUtils.createConfiguration(ssid, password, type)
        if (!WifiUtils.connectToNetwork(config, context)) {
            LogUtil.logWarning("connect $ssid refused")
            return false
        }
        repeat(50) {
            if (isConnectedTo(context, ssid)) return true
            delay(200)
        }
        return isConnectedTo(context, ssid)
    }

    /**
     * Tries the networks in order: CONNECTING for each, then CONNECTED for the first that joins (and
     * stops), or FAIL after the last.
     */
    fun connectAll(context: Context, list: List<WifiConnect>): Flow<WifiConnectState> = flow {
        for (wifi in list) {
            emit(WifiConnectState(wifi.ssid, State.CONNECTING))
            if (connect(context, wifi.ssid, wifi.password, wifi.encryption)) {
                emit(WifiConnectState(wifi.ssid, State.CONNECTED))
                return@flow
            }
        }
        emit(WifiConnectState(list.lastOrNull()?.ssid, State.FAIL))
    }

    fun forgetAll(context: Context): Boolean {
        val manager = wifiManager(context)
        val networks = manager.configuredNetworks ?: return false
        networks.forEach { manager.removeNetwork(it.networkId) }
        manager.disconnect()
        return true
    }

    fun forget(context: Context, ssid: String): Boolean {
        val manager = wifiManager(context)
        val network = WifiUtils.findConfigurationBySsid(ssid, context) ?: return false
        return manager.removeNetwork(network.networkId)
    }

    /** Wi-Fi works: it is on (switching it on when off). */
    fun test(context: Context): Boolean {
        val manager = wifiManager(context)
        if (!manager.isWifiEnabled) {
            @Suppress("DEPRECATION")
            manager.isWifiEnabled = true
        }
        return manager.isWifiEnabled
    }

    companion object {
        val instance: WifiUtil by lazy { WifiUtil() }

        @JvmName("lazyInstance")
        fun getInstance(): WifiUtil = instance
    }
}
