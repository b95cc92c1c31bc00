package com.qualador.phonechecksystem.socket.ping

import android.content.Context
import android.net.wifi.WifiManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.AppLog
import com.stealthcopter.networktools.ping.PingStats
import java.net.InetAddress

/**
 * Pings the Wi-Fi gateway and an outside host in the background for the old 007 page and publishes
 * each round's statistics (address, average/longest/shortest time, pings sent, packets lost).
 */
class PingMonitor private constructor() {

    /** The outside host pinged after the gateway (a setting; null pings only the gateway). */
    @Volatile
    var outerHost: String? = "www.baidu.com"

    /** Pings per round. */
    @Volatile
    var count: Int = 4

    private val gateway = MutableLiveData<PingStats>()
    private val outer = MutableLiveData<PingStats>()

    @Volatile
    private var running: Thread? = null

    fun gatewayPing(): LiveData<PingStats> = gateway

    fun outerPing(): LiveData<PingStats> = outer

    /** The gateway of the current Wi-Fi connection, or null without one. */
    fun resolveGateway(context: Context): InetAddress? {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
        @Suppress("DEPRECATION")
        val ip = wm.dhcpInfo?.gateway ?: 0
        if (ip == 0) return null
        // the DHCP address is packed little-endian, low byte first
        val bytes = byteArrayOf((ip and 0xFF).toByte(), (ip shr 8 and 0xFF).toByte(),
            (ip shr 16 and 0xFF).toByte(), (ip shr 24 and 0xFF).toByte())
        return runCatching { InetAddress.getByAddress(bytes) }.getOrNull()
    }

    /** Starts a round of pings to [address] and then the outside host; nothing without an address. */
    @Synchronized
    fun startPing(address: InetAddress?) {
        if (address == null) {
            AppLog.logInfo(TAG, "no gateway to ping")
            return
        }
        if (running?.isAlive == true) return
        running = Thread({
            gateway.postValue(ping(address))
            val host = outerHost ?: return@Thread
            val outerAddress = runCatching { InetAddress.getByName(host) }.getOrNull() ?: return@Thread
            outer.postValue(ping(outerAddress))
        }, "PingMonitor").apply { isDaemon = true; start() }
    }

    private fun ping(address: InetAddress): PingStats {
        var lost = 0L
        var total = 0f
        var min = Float.MAX_VALUE
        var max = 0f
        repeat(count) {
            val start = System.nanoTime()
            val reached = runCatching { address.isReachable(TIMEOUT_MS) }.getOrDefault(false)
            val ms = (System.nanoTime() - start) / 1_000_000f
            if (reached) {
                total += ms
                if (ms < min) min = ms
                if (ms > max) max = ms
            } else {
                lost++
            }
        }
        return PingStats(address, count.toLong(), lost, total, if (min == Float.MAX_VALUE) 0f else min, max)
    }

    companion object {
        private const val TAG = "PingMonitor"
        private const val TIMEOUT_MS = 1000

        @JvmField
        val instance = PingMonitor()
    }
}
