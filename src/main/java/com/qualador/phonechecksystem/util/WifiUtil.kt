/*
 * Joins one of a fixed set of preset Wi-Fi networks. connectWifi turns Wi-Fi on, scans through
 * getWifiList, and chooses the 5 GHz or 2.4 GHz credential list from what the scan saw. It then
 * hands each visible preset, in order, to addAndEnableNetwork until one is accepted. All of this
 * runs on the IO dispatcher, so onProgress is called off the main thread.
 */
package com.qualador.phonechecksystem.util

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import app.core.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext

class WifiUtil private constructor() {


  /**
   * SSID and password pairs, tried in list order.
   */
  private val fiveGhzCredential = arrayListOf(
    Pair("app-5G", "<APP_WIFI_PASSWORD>"),
    Pair("zj-5G", "<ZJ_WIFI_PASSWORD>"),
    Pair("qualador-5G", "<MAIN_WIFI_PASSWORD>")
  )

  private val twoGhzCredential = arrayListOf(
    Pair("app-2.4G", "<APP_WIFI_PASSWORD>"),
    Pair("zj-2.4G", "<ZJ_WIFI_PASSWORD>"),
    Pair("qualador-2.4G", "<MAIN_WIFI_PASSWORD>")
  )

  companion object {

    val instance: WifiUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WifiUtil() }

    fun getInstanceLazy(): WifiUtil = instance

  }

  /**
   * 扫描附近WIFI，若存在5G网络则使用5G预置账号，否则使用2.4G预置账号，依次尝试连接
   */
  suspend fun connectWifi(context: Context, onProgress: (String) -> Unit, onFinish: () -> Unit): Boolean {
    return withContext(Dispatchers.IO) {
      var result = false
      // Wi-Fi is switched on before scanning.
      (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
      try {
        val wifiScanList = getWifiList(context, onProgress)
        AppLog.logInfoAny("getWifiList  ${wifiScanList.size}")
        if (!wifiScanList.isNullOrEmpty()) {
          // Frequencies are in MHz: a single result at 5180 selects the 5 GHz list, and if none
          // lies in 4901..5899, for example only 2437, the 2.4 GHz list is used.
          val fiveG = wifiScanList.find {
            (it.frequency in 4901..5899)
          } != null
          val credentials = (if (fiveG) fiveGhzCredential else twoGhzCredential)
          for (credential in credentials) {
            AppLog.logInfoAny("wait to connect wifi name:${credential.first}")
            if (WifiUtils.instance.isConnectedToSsid(credential.first, context, extra = true)) {
              result = true
              break
            }
            // The SSID match ignores case and takes the last match; presets not found in the scan
            // are skipped.
            val scanResult = wifiScanList.findLast { it.SSID.equals(credential.first, ignoreCase = true) } ?: continue
            onProgress("正在连接WIFI：${scanResult.SSID}")
            if (addAndEnableNetwork(context, scanResult.SSID, credential.second, "WPA")) {
              result = true
              break
            }
          }
        }
      } catch (e: Exception) {
        // This also catches the exception getWifiList throws after three empty scans, so the
        // result stays false.
        AppLog.logMessage("connect wifi error message is ${e.message}")
      }
      return@withContext result
    }
  }

  /**
   * retryWhen retries the marker exception while attempt, counted from 0, is below 2. That allows
   * at most three reads, each after a one-second wait, and the third failure is rethrown.
   */
  private suspend fun getWifiList(context: Context, onProgress: (String) -> Unit): List<ScanResult> {
    return withContext(Dispatchers.IO) {
      onProgress("正在扫描WIFI")
      WifiUtils.instance.startScan2(context)
      flow {
        delay(1000)
        val list = WifiUtils.instance.getScanResults2(context)
        if (list.isNullOrEmpty())
          throw IllegalArgumentException("重试")
        else emit(list)
      }.retryWhen { cause, attempt ->
        if (cause is IllegalArgumentException && cause.message == "重试" && attempt < 2) {
          true
        } else false
      }.first()
    }
  }


  /**
   * 自动输入用户名和密码进行连接
   *
   * @param targetSsid 要连接的网络名
   * @param targetPsd  密码
   * @param targetSafe 网络安全级别
   */
  fun addAndEnableNetwork(context: Context, targetSsid: String, targetPsd: String, targetSafe: String?): Boolean {
    var isConnected = false
    // WifiConfiguration expects the SSID and key in double quotes, and the saved-network search
    // below compares against this quoted SSID.
    val ssid = "\"" + targetSsid + "\""
    val psd = "\"" + targetPsd + "\""
    val config = WifiConfiguration().apply {
      SSID = ssid
      // Any other value, including null, sets only the SSID.
      when (targetSafe) {
        "WEP" -> {
          wepKeys[0] = psd
          wepTxKeyIndex = 0
          allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
          allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
        }
        "WPA" -> {
          preSharedKey = psd
        }
        "OPEN" -> {
          allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
      }
    }

    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    wifiManager.addNetwork(config)
    // The id from addNetwork is ignored; instead, the first saved entry with the quoted SSID is
    // enabled with the others disabled. The result is reconnect()'s return, which means the
    // request was accepted, not that the link is up.
    for (savedConfig in wifiManager.configuredNetworks) {
      if (savedConfig.SSID != null && savedConfig.SSID == ssid) {
        wifiManager.disconnect()
        wifiManager.enableNetwork(savedConfig.networkId, true)
        isConnected = wifiManager.reconnect()
        break
      }
    }
    return isConnected
  }
}
