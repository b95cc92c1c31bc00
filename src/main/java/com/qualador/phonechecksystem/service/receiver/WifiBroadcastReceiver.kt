/*
 * Logs Wi-Fi broadcasts and turns connection changes into WifiEvent posts on the default EventBus.
 * Radio on/off changes and scan-result updates are only logged. For network-state changes it reads
 * the current SSID through WifiUtils. It then posts WifiEvent(1, ssid) on connect and WifiEvent(0,
 * ssid) on disconnect, each behind its own guard.
 */
package com.qualador.phonechecksystem.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager

import app.core.AppLog
import com.qualador.inspectioncore.test.event.WifiEvent
import com.qualador.phonechecksystem.service.utils.Utils
import com.qualador.phonechecksystem.util.WifiUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import org.greenrobot.eventbus.EventBus

class WifiBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        val action = intent.action
        if (WifiManager.WIFI_STATE_CHANGED_ACTION == action) {
            //这个监听wifi的打开与关闭，与wifi的连接无关
            val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
            // A missing state extra falls back to 0, which is the platform value of
            // WIFI_STATE_DISABLING, so it is logged as the closing case.
            when (wifiState) {
                WifiManager.WIFI_STATE_DISABLED -> AppLog.logInfo("WifiBroadcastReceiver", "已经关闭")
                WifiManager.WIFI_STATE_DISABLING -> AppLog.logInfo("WifiBroadcastReceiver", "正在关闭")
                WifiManager.WIFI_STATE_ENABLED -> AppLog.logInfo("WifiBroadcastReceiver", "已经打开")
                WifiManager.WIFI_STATE_ENABLING -> AppLog.logInfo("WifiBroadcastReceiver", "正在打开")
                WifiManager.WIFI_STATE_UNKNOWN -> AppLog.logInfo("WifiBroadcastReceiver", "未知状态")
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == action) {
            //这个监听wifi的连接状态即是否连上了一个有效无线路由
            val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            // The SSID comes from WifiUtils, not from the broadcast extras, and is fetched before
            // the state is checked, so CONNECTING broadcasts fetch it too.
            val ssid = WifiUtils.getCurrentSsid(context)
            // networkInfo may be null when the extra is absent; the safe calls then make every
            // branch false, so nothing is logged or posted.
            if (NetworkInfo.State.DISCONNECTED == networkInfo?.state) {
                AppLog.logInfo("WifiBroadcastReceiver", "wifi断开连接    $ssid")
                // The disconnect event is posted only when Utils.isFastClick(2) returns true;
                // otherwise only the log line is written.
                if (Utils.isFastClick(2)) {
                    val event = WifiEvent(0, ssid)
                    EventBus.getDefault().post(event)
                }
            } else if (NetworkInfo.State.CONNECTED == networkInfo?.state) {
                AppLog.logInfo("WifiBroadcastReceiver", "wifi连接上了:    $ssid")
                // Connect events with a null or empty SSID are dropped after logging.
                if (!ssid.isNullOrEmpty()) {
                    val event = WifiEvent(1, ssid)
                    EventBus.getDefault().post(event)
                }
            } else if (NetworkInfo.State.CONNECTING == networkInfo?.state) {
                AppLog.logInfo("WifiBroadcastReceiver", "wifi正在连接")
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == action) {
            AppLog.logInfo("WifiBroadcastReceiver", "网络列表变化了")
        }
    }
}
