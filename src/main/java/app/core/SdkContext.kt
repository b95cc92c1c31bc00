package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.qualador.niubi007.socket.SocketServer
import com.qualador.niubi007.socket.SocketService

/** The context of the app that runs the 007 SDK (set when a session starts). */
@SuppressLint("StaticFieldLeak")
object SdkContext {
    private var context: Context? = null

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = context ?: AppContextHolder.getContext()
}

/** Whether a 007 / mirror session is running (start007 and startOldMirror start it, close ends it). */
object TestSession {
    @Volatile
    var isRunning: Boolean = false
        private set

    @Volatile
    var startTime: Long = 0L
        private set

    /** Starts the session and the box's servers: the SDK's SocketService runs the box server and the file server. */
    fun start() {
        isRunning = true
        startTime = System.currentTimeMillis()
        SdkContext.getContext().let { it.startService(Intent(it, SocketService::class.java)) }
    }

    /** Ends the session and stops the box's servers. */
    fun finish() {
        isRunning = false
        SdkContext.getContext().let { it.stopService(Intent(it, SocketService::class.java)) }
        SocketServer.stopServer()
        LocalHttpServer.stopServer()
    }
}
