/*
 * Keeps SocketServer alive. On creation the service registers with EventBus, starts the server
 * only if it is not already running, and then always refreshes it. A RestartEvent calls start
 * again on the main thread. Binding is not supported, since onBind returns null.
 */
package com.qualador.phonechecksystem.socket

import android.app.Service
import android.content.Intent
import android.os.IBinder
import common.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SocketService : Service() {

    override fun onCreate() {
        EventBus.getDefault().register(this)
        if (!SocketServer.isRunning()) {
            AppLog.record("SocketService startServer")
            SocketServer.start()
        }
        SocketServer.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from delivering RestartEvent to a destroyed service.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restartServe(event: RestartEvent) {
        AppLog.record("SocketService restartServe")
        SocketServer.start()
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
