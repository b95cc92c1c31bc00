/*
 * Wraps WifiManager and LocationManager calls: turning the Wi-Fi radio on or off, scanning,
 * building and finding WifiConfiguration entries, connecting, forgetting saved networks, and
 * checking the current connection. Each Wi-Fi call goes through the application context's
 * WIFI_SERVICE. The platform stores SSIDs in double quotes, so createConfiguration and
 * findConfigurationBySsid add quotes, while getCurrentSsid and isConnectedToSsid strip them with
 * SsidFormatter. Failures in radio toggling and forgetting are logged as warnings rather than
 * thrown.
 */
package com.qualador.phonechecksystem.util

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import app.core.AppLog
import app.core.SsidFormatter
import app.core.SsidMatcher

object WifiUtils {
    /** Callers reach the object as WifiUtils.instance. */
    val instance: WifiUtils get() = this

    // 定义几种加密方式，一种是WEP，一种是WPA，还有没有密码的情况
    enum class WifiCipherType {
        WIFICIPHER_WEP,
        WIFICIPHER_WPA,
        WIFICIPHER_NOPASS,
        WIFICIPHER_INVALID
    }

    /**
     * Resolves the SSID through the saved configuration whose networkId matches the connection,
     * not through WifiInfo.ssid. It gives null when the saved list is unavailable, no entry
     * matches, or the entry has no SSID.
     */
    private fun getConfiguredSsid(wifiManager: WifiManager, connectionInfo: WifiInfo): String? {
        val wifiConfigurationList = wifiManager.configuredNetworks ?: return null
        val wifiConfiguration = wifiConfigurationList.firstOrNull {
            it.networkId == connectionInfo.networkId
        } ?: return null
        val ssid = wifiConfiguration.SSID ?: return null
        return SsidFormatter.unquote(ssid)
    }

    /**
     * First drops the current network by disabling it, disconnecting and saving; on one specific
     * device model it also removes that network. A config with a positive networkId is then
     * treated as already saved, so it is enabled (true disables the others) and updated. Any other
     * id, including 0, is added, saved, enabled and reconnected. The result is enableNetwork's
     * return value.
     */
    fun connectToNetwork(wifiCon: WifiConfiguration?, context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        if (wifiInfo != null) {
            if (DeviceInfoUtils.isModel("Redmi Note 2")) {
                wifiManager.removeNetwork(wifiInfo.networkId)
            }
            wifiManager.disableNetwork(wifiInfo.networkId)
            wifiManager.disconnect()
            wifiManager.saveConfiguration()
        }
        // The current network is already disconnected by this point, so a null config still leaves
        // the device disconnected and returns false.
        if (wifiCon == null) {
            return false
        }
        @Suppress("DEPRECATION")
        val netID = wifiCon.networkId
        var state = false
        if (netID > 0) {
            state = wifiManager.enableNetwork(netID, true)
            wifiManager.updateNetwork(wifiCon)
        } else {
            @Suppress("DEPRECATION")
            val newID = wifiManager.addNetwork(wifiCon)
            // addNetwork returns a negative id on failure, and then state stays false.
            if (newID >= 0) {
                wifiManager.saveConfiguration()
                state = wifiManager.enableNetwork(newID, true)
                wifiManager.reconnect()
            }
        }
        return state
    }

    fun closeWifi(context: Context) {
        try {
            AppLog.logInfoAny("closeWifi start")
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = false
            }
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "closeWifi fail " + e.localizedMessage)
        }
    }

    /**
     * Walks every saved network, removing, disabling, disconnecting and saving after each one. Any
     * exception, including one from a null list, stops the loop and is only logged.
     */
    fun forgetWifi(context: Context) {
        try {
            val wifiManager =
                (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            val wifiConfigurationList = wifiManager.configuredNetworks
            for (wifiConfiguration in wifiConfigurationList) {
                AppLog.logInfoAny("forgetWifi wifi:   " + wifiConfiguration.SSID + "      " + wifiConfiguration.networkId)
                wifiManager.removeNetwork(wifiConfiguration.networkId)
                wifiManager.disableNetwork(wifiConfiguration.networkId)
                wifiManager.disconnect()
                wifiManager.saveConfiguration()
                AppLog.logInfoAny("forgetWifi success")
            }
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "forgetWifi fail" + e.localizedMessage)
        }
    }

    // 创建一个wifi信息
    fun createConfiguration(ssid: String?, password: String?, type: WifiCipherType): WifiConfiguration {
        // Starts from cleared bit sets so only the flags for the chosen type are set. The ssid and
        // password are wrapped in quotes as given, so a null becomes the text null inside quotes.
        // WIFICIPHER_INVALID sets nothing beyond the SSID.
        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()
        config.SSID = "\"" + ssid + "\""
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            @Suppress("DEPRECATION")
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        // In the WEP branch, key management is NONE, the WEP40/WEP104 group ciphers are allowed,
        // and key index 0 is used. hiddenSSID makes the platform probe for the network even when
        // it is not broadcast.
        if (type == WifiCipherType.WIFICIPHER_WEP) {
            @Suppress("DEPRECATION")
            config.preSharedKey = "\"" + password + "\""
            config.hiddenSSID = true
            @Suppress("DEPRECATION")
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            @Suppress("DEPRECATION")
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            @Suppress("DEPRECATION")
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            @Suppress("DEPRECATION")
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            @Suppress("DEPRECATION")
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            @Suppress("DEPRECATION")
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            config.wepTxKeyIndex = 0
        }
        // In the WPA branch, WPA_PSK is used with TKIP and CCMP allowed as both group and pairwise
        // ciphers, and the entry is marked ENABLED.
        if (type == WifiCipherType.WIFICIPHER_WPA) {
            @Suppress("DEPRECATION")
            config.preSharedKey = "\"" + password + "\""
            config.hiddenSSID = true
            @Suppress("DEPRECATION")
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            @Suppress("DEPRECATION")
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            @Suppress("DEPRECATION")
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            @Suppress("DEPRECATION")
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            @Suppress("DEPRECATION")
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            @Suppress("DEPRECATION")
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            config.status = WifiConfiguration.Status.ENABLED
        }
        return config
    }

    /**
     * Returns null when there is no connection info; otherwise the SSID comes from the matching
     * saved configuration.
     */
    fun getCurrentSsid(context: Context): String? {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val connectionInfo: WifiInfo = wifiManager.connectionInfo ?: return null
        return getConfiguredSsid(wifiManager, connectionInfo)
    }

    // 判断是否为指定的SSID
    fun isConnectedToSsid(ssid: String, context: Context, extra: Boolean): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info: WifiInfo? = wifiManager.connectionInfo
        var cid: String? = ""
        if (null != info) {
            cid = info.ssid
            AppLog.logInfoAny("isConnectedToSpecialSSID para:" + ssid + "\tcid:" + SsidFormatter.unquote(cid) + "\tfrequency:" + info.frequency)
            return (info.supplicantState == SupplicantState.COMPLETED
                    && SsidMatcher.matches(ssid, SsidFormatter.unquote(info.ssid), extra))
        }
        return false
    }

    /**
     * Reports only the GPS provider's state, not network location.
     */
    fun isGpsEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun openLocationSettings(context: Context) {
        val locationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a non-Activity context.
        locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(locationIntent)
    }

    /**
     * Returns the first saved entry whose SSID equals the quoted ssid exactly, case included, or
     * null when nothing matches or the list is unavailable.
     */
    fun findConfigurationBySsid(ssid: String?, context: Context): WifiConfiguration? {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val existingConfigs = wifiManager.configuredNetworks
        if (existingConfigs != null) {
            for (existingConfig in existingConfigs) {
                if (existingConfig.SSID == quoteSsid(ssid)) {
                    return existingConfig
                }
            }
        }
        return null
    }

    private fun quoteSsid(ssid: String?): String {
        return "\"" + ssid + "\""
    }

    /**
     * Only requests a scan and ignores the result; new results must be read later through
     * getScanResults2.
     */
    fun startScan2(context: Context) {
        AppLog.logInfoAny("wifi startScan")
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.startScan()
    }

    fun openWifi(context: Context) {
        try {
            val wifiManager =
                (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            if (!wifiManager.isWifiEnabled) {
                wifiManager.isWifiEnabled = true
            }
        } catch (e: Exception) {
            AppLog.logWarnValue(e, "openWifi fail " + e.localizedMessage)
        }
    }

    /**
     * Returns whatever WifiManager holds from the last completed scan and logs each SSID with its
     * frequency.
     */
    fun getScanResults2(context: Context): List<ScanResult> {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val results: List<ScanResult> = wifiManager.scanResults
        for (result in results) {
            AppLog.logInfoAny("getWifiScanResult  ssid:  " + result.SSID + "  frequency: " + result.frequency)
        }
        return results
    }
}

// Called as DeviceInfoUtils.isModel(name); DeviceInfoUtils has the check as String.isModel().
private fun DeviceInfoUtils.isModel(model: String): Boolean = model.isModel()
