package app.core

import android.annotation.SuppressLint
import android.content.Context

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

    fun start() {
        isRunning = true
        startTime = System.currentTimeMillis()
    }

    fun finish() {
        isRunning = false
    }
}
