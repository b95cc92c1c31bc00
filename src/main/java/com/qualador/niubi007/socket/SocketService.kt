/*
 * Keeps SocketServer running while this unbound service lives. onCreate starts the server only if
 * it is not already running, and always calls onServiceCreated afterwards. Each RestartServerEvent
 * posted to the default EventBus restarts the server on the main thread.
 */
package com.qualador.niubi007.socket

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.qualador.niubi007.printLog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SocketService : Service() {

    override fun onCreate() {
        EventBus.getDefault().register(this)
        val service = SocketServer
        if (!service.isRunning()) {
            printLog("SocketService startServer")
            service.startServer()
        }
        service.onServiceCreated()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops restart events from reaching a destroyed service.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restartServe(event: RestartServerEvent) {
        printLog("SocketService restartServe")
        SocketServer.startServer()
    }
}
