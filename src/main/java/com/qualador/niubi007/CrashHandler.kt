/*
 * Keeps the app running after crashes by relaunching the check activity and stopping the current
 * task instead of letting the process exit. The lazily created singleton registers itself as the
 * calling thread's handler and as the process-wide default, and remembers each earlier handler so
 * release can put them back. A one-time post to the main looper starts a guard loop that re-enters
 * Looper.loop after each caught throwable.
 */
package com.qualador.niubi007

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.qualador.niubi007.task.TaskManager
import com.qualador.niubi007.ui.AcCheckActivityV2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 出现异常时重新进入检测activity,而不是退出当前的主界面!
 */
internal class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * Makes the guard runnable post at most once, however many times install is called.
     */
    private val mainLoopPosted = AtomicBoolean(false)
    private val mainHandler: Handler

    private var mainThread: Thread? = null
    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Relaunches the check activity in a new task with the activities above it cleared, then stops
     * and clears the current task so an interrupted test does not keep running.
     */
    private fun restartCheckActivity() {
        val context = Niubi007Helper.instance.context
        "start AcCheckActivity".logWarning()
        val intent = Intent(context, AcCheckActivityV2::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        context.startActivity(intent)
        val task = TaskManager.getCurrentTask()
        task?.stop()
        "close Task".logWarning()
        TaskManager.setCurrentTask(null)
    }

    init {
        mainHandler = Handler(Looper.getMainLooper())
    }

    companion object {
        private val lazyInstance = lazy {
            CrashHandler()
        }

        val instance: CrashHandler by lazyInstance

        /**
         * The looper guard restarts the check activity only while this is non-null, so a crash is
         * rethrown if no default handler existed at install, or if it happens after release.
         */
        private var previousDefaultHandler: Thread.UncaughtExceptionHandler? = null

        // called as CrashHandler.install().install() / .release(): the handler itself
        fun install(): CrashHandler = instance

        /** The main-loop guard RunnableTask runs on the main thread. */
        @JvmStatic
        fun startLooperGuard(handler: CrashHandler) {
                // Restarting Looper.loop after a caught throwable keeps the main thread
                // dispatching messages.
                while (true) {
                    try {
                        Looper.loop()
                    } catch (e: Throwable) {
                        e.logError("looper crash...")
                        previousDefaultHandler?.let { handler.restartCheckActivity() } ?: throw e
                    }
                }
        }

    }

    fun install() {
        val thread = Thread.currentThread()
        "thread ${thread.name} set uncaughtExceptionHandler".logInfo()
        mainThread = thread
        val currentHandler = mainThread?.uncaughtExceptionHandler
        // Skipping itself stops a repeat install from recording this handler as its own
        // predecessor, which would leave release unable to restore the earlier one.
        if (currentHandler !== this) previousHandler = currentHandler
        mainThread?.uncaughtExceptionHandler = this
        "sdk setDefaultUncaughtExceptionHandler".logInfo()
        if (mainLoopPosted.compareAndSet(false, true)) {
            "set main loop".logInfo()
            // 在主线程循环中捕获异常: 有默认处理器时重启检测页面, 否则重新抛出
            mainHandler.post(RunnableTask(this))
        }
        val currentDefault = Thread.getDefaultUncaughtExceptionHandler()
        if (currentDefault !== this) previousDefaultHandler = currentDefault
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    fun release() {
        "release crash Handler".logInfo()
        Thread.setDefaultUncaughtExceptionHandler(previousDefaultHandler)
        previousDefaultHandler = null
        mainThread?.uncaughtExceptionHandler = previousHandler
    }

    /**
     * Any thread's uncaught exception is logged and swallowed here, never forwarded to the saved
     * handlers, and the check activity is relaunched.
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        //捕捉异常但不退出当前启动的activity!
        thread.name
        ex.logWarning("sdk... ${thread.name}--uncaughtException")
        restartCheckActivity()
    }
}
