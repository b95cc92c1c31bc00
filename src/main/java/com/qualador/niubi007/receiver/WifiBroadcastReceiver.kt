/*
 * Receives Wi-Fi broadcasts and branches on the intent action. Radio on/off changes and new scan
 * results are only logged. Connection changes are logged and also posted on the default EventBus
 * as a WifiStateEvent carrying the current SSID, with 0 for disconnected and 1 for connected. Each
 * broadcast is passed to PushAutoTrackHelper before any branch runs.
 */
package com.qualador.niubi007.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Parcelable
import app.core.LogHelper
import app.core.WifiStateEvent
import app.core.WifiUtil
import app.core.stripQuotes
import com.qualador.niubi007.LogUtil
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import org.greenrobot.eventbus.EventBus

class WifiBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
            //这个监听wifi的打开与关闭，与wifi的连接无关
            val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
            // If the state extra is missing, the default 0 equals WIFI_STATE_DISABLING, so it is
            // logged as disabling. A value matching none of the five constants logs nothing.
            when (wifiState) {
                WifiManager.WIFI_STATE_DISABLING -> {
                    LogHelper.log(LogUtil.logger2, "正在关闭")
                }
                WifiManager.WIFI_STATE_DISABLED -> {
                    LogHelper.log(LogUtil.logger2, "已经关闭")
                }
                WifiManager.WIFI_STATE_ENABLING -> {
                    LogHelper.log(LogUtil.logger2, "正在打开")
                }
                WifiManager.WIFI_STATE_ENABLED -> {
                    LogHelper.log(LogUtil.logger2, "已经打开")
                }
                WifiManager.WIFI_STATE_UNKNOWN -> {
                    LogHelper.log(LogUtil.logger2, "未知状态")
                }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
            //这个监听wifi的连接状态即是否连上了一个有效无线路由
            val parcelableExtra =
                intent.getParcelableExtra<Parcelable>(WifiManager.EXTRA_NETWORK_INFO) as NetworkInfo?
            val ssid = WifiUtil.instance.connectionInfo(context).ssid.stripQuotes()
            // If the NetworkInfo extra is absent, state is null and no branch matches, so nothing
            // is logged or posted. The SSID lookup above still runs for every network-state
            // broadcast.
            if (NetworkInfo.State.DISCONNECTED === parcelableExtra?.state) {
                LogHelper.log(LogUtil.logger2, "wifi断开连接    $ssid")
                // The disconnect event is posted whether or not the SSID is empty, unlike the
                // connected branch below.
                EventBus.getDefault().post(WifiStateEvent(0, ssid))
            } else if (NetworkInfo.State.CONNECTED === parcelableExtra?.state) {
                LogHelper.log(LogUtil.logger2, "wifi连接上了:    $ssid")
                // A null or empty SSID leaves only the log line, with no connected event.
                if (!ssid.isNullOrEmpty()) {
                    EventBus.getDefault().post(WifiStateEvent(1, ssid))
                }
            } else if (NetworkInfo.State.CONNECTING === parcelableExtra?.state) {
                LogHelper.log(LogUtil.logger2, "wifi正在连接")
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == intent.action) {
            // Logs through logger2 with TAG, not through LogHelper like the other branches.
            LogUtil.logger2.log(TAG, "网络列表变化了")
        }
    }

    companion object {
        /**
         * Used only by the scan-results log line.
         */
        private const val TAG = "WifiBroadcastReceiver"
    }
}
