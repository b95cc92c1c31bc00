package app.core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.qualador.creative.phonechecksource.model.MachineWifiInfo
import com.qualador.niubi007.entity.State
import com.qualador.niubi007.entity.WifiConnectState
import org.greenrobot.eventbus.EventBus

/** A change of the Wi-Fi connection: type 1 connected to ssid, 0 disconnected. */
class WifiChangeEvent(val type: Int, val ssid: String)

/**
 * Wi-Fi of the 007 connection screen: 5 GHz support, the channel, joining the box's network, and the
 * connection changes of a screen (WifiChangeEvent on EventBus; a screen registered while connected gets
 * the current connection at once).
 */
class WifiHelper private constructor() {

    private val receivers = HashMap<Activity, BroadcastReceiver>()

    private fun wifiManager(context: Context) =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun isSupport5G(context: Context): Boolean = wifiManager(context).is5GHzBandSupported

    /** The channel of the current connection ("" when not connected). */
    fun getChannel(context: Context): String {
        val frequency = wifiManager(context).connectionInfo?.frequency ?: -1
        return when {
            frequency in 2412..2484 -> if (frequency == 2484) "14" else ((frequency - 2412) / 5 + 1).toString()
            frequency in 5000..5900 -> ((frequency - 5000) / 5).toString()
            else -> ""
        }
    }

    /** Joins the first network of the list that connects. */
    suspend fun connectWifi(context: Context, list: MutableList<MachineWifiInfo>): WifiConnectState {
        for (wifi in list) {
            if (WifiUtil.instance.connect(context, wifi.wifiName, wifi.wifiPassword)) {
                return WifiConnectState(wifi.wifiName, State.CONNECTED)
            }
        }
        return WifiConnectState(list.lastOrNull()?.wifiName, State.FAIL)
    }

    fun isRegistered(activity: Activity): Boolean = receivers.containsKey(activity)

    fun register(activity: Activity) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = postCurrent(context)
        }
        receivers[activity] = receiver
        activity.registerReceiver(receiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        postCurrent(activity)
    }

    fun unregister(activity: Activity) {
        receivers.remove(activity)?.let { activity.unregisterReceiver(it) }
    }

    private fun postCurrent(context: Context) {
        val ssid = WifiUtil.instance.currentSsid(context).takeUnless { it == "<unknown ssid>" } ?: ""
        EventBus.getDefault().post(WifiChangeEvent(if (ssid.isEmpty()) 0 else 1, ssid))
    }

    companion object {
        val instance: WifiHelper by lazy { WifiHelper() }
    }
}
