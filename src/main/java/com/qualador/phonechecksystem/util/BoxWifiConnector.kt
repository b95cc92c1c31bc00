package com.qualador.phonechecksystem.util

import android.content.Context
import android.net.wifi.WifiManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Joins the photo box's Wi-Fi network (the "aibox" channel of the old 007 page). connect() reports
 * its progress as codes: 1 turning Wi-Fi on, 2 connecting, 3 connected, 4 failed; then completes.
 */
class BoxWifiConnector private constructor() {

    /** How long to wait for the connection to the box's network. */
    @Volatile
    var timeoutMs: Long = 15_000L

    @Volatile
    private var ssid: String? = null

    fun connect(context: Context, ssid: String, password: String): j.a.l<Int> {
        this.ssid = ssid
        val app = context.applicationContext
        return j.a.l(Observable.create<Int> { emitter ->
            val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                emitter.onNext(CODE_WIFI_ON)
                WifiUtils.openWifi(app)
            }
            if (isConnected(app)) {
                emitter.onNext(CODE_CONNECTED)
                emitter.onComplete()
                return@create
            }
            emitter.onNext(CODE_CONNECTING)
            val config = WifiUtils.findConfigurationBySsid(ssid, app)
                ?: WifiUtils.createConfiguration(ssid, password, WifiUtils.WifiCipherType.WIFICIPHER_WPA)
            WifiUtils.connectToNetwork(config, app)
            val deadline = System.currentTimeMillis() + timeoutMs
            while (!isConnected(app) && System.currentTimeMillis() < deadline && !emitter.isDisposed) {
                Thread.sleep(POLL_MS)
            }
            emitter.onNext(if (isConnected(app)) CODE_CONNECTED else CODE_FAILED)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()))
    }

    /** Whether the phone is on the box's network (the last one connect() was asked for). */
    fun isConnected(context: Context): Boolean {
        val target = ssid ?: return false
        return WifiUtils.isConnectedToSsid(target, context, false)
    }

    companion object {
        const val CODE_WIFI_ON = 1
        const val CODE_CONNECTING = 2
        const val CODE_CONNECTED = 3
        const val CODE_FAILED = 4
        private const val POLL_MS = 500L

        @JvmField
        val connector = BoxWifiConnector()
    }
}
