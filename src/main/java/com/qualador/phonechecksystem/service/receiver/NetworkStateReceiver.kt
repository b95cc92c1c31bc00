/*
 * Reacts to connectivity broadcasts by working out whether Wi-Fi or mobile data is connected, then
 * posting a CloseDialogEvent built from the matching AppTestName field on the default EventBus. On
 * Lollipop and later it looks at ConnectivityManager.allNetworks. Below Lollipop it queries the
 * Wi-Fi and mobile NetworkInfo directly. A disconnect toast appears only on the older path, and
 * only when neither network is connected.
 */
package com.qualador.phonechecksystem.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build

import com.qualador.inspectioncore.test.event.CloseDialogEvent
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.service.entity.AppTestName
import com.qualador.phonechecksystem.util.ToastUtil
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import org.greenrobot.eventbus.EventBus

class NetworkStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Hands the broadcast to the analytics SDK's tracker before any of the receiver's own
        // handling.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val networks = connectivityManager.allNetworks
            // With exactly one network, its type name decides the event. A network that is not
            // connected, or has any other type, posts nothing.
            if (networks.size == 1) {
                val state = connectivityManager.getNetworkInfo(networks[0])
                if (state != null) {
                    if ("WIFI".equals(state.typeName, ignoreCase = true) && state.isConnected) {
                        val test = AppTestName()
                        val closeDialogEvent = CloseDialogEvent(test!!.WIFI)
                        EventBus.getDefault().post(closeDialogEvent)
                    } else if ("MOBILE".equals(state.typeName, ignoreCase = true) && state.isConnected) {
                        val test = AppTestName()
                        val closeDialogEvent = CloseDialogEvent(test!!.MOBILE_NETWORK)
                        EventBus.getDefault().post(closeDialogEvent)
                    }
                }
            } else if (networks.size > 1) {
                // Two or more networks at once are treated as Wi-Fi without checking their types;
                // for example, Wi-Fi plus mobile data posts the WIFI event.
                val test = AppTestName()
                val closeDialogEvent = CloseDialogEvent(test!!.WIFI)
                EventBus.getDefault().post(closeDialogEvent)
            }
        } else {
            val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            // If either NetworkInfo is missing, the receiver returns quietly with no event and no
            // toast.
            if (null == wifiInfo || null == netWorkInfo) {
                return
            }
            // Wi-Fi wins whenever it is connected, whatever the mobile state, so the first two
            // branches both post the WIFI event.
            if (wifiInfo.isConnected && netWorkInfo.isConnected) {
                val test = AppTestName()
                val closeDialogEvent = CloseDialogEvent(test!!.WIFI)
                EventBus.getDefault().post(closeDialogEvent)
            } else if (wifiInfo.isConnected && !netWorkInfo.isConnected) {
                val test = AppTestName()
                val closeDialogEvent = CloseDialogEvent(test!!.WIFI)
                EventBus.getDefault().post(closeDialogEvent)
            } else if (!wifiInfo.isConnected && netWorkInfo.isConnected) {
                val test = AppTestName()
                val closeDialogEvent = CloseDialogEvent(test!!.MOBILE_NETWORK)
                EventBus.getDefault().post(closeDialogEvent)
            } else {
                // Reached only when both Wi-Fi and mobile are disconnected on the pre-Lollipop
                // path.
                val msg = context.getString(R.string.network_disconnect)
                ToastUtil.showNormalToast(msg)
            }
        }
    }
}
