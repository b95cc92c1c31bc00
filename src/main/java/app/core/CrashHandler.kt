/*
 * Installs itself as the process-wide uncaught exception handler. On each crash it logs the error,
 * sets a crash flag, and may schedule a relaunch of the app. init must be called first, on the
 * shared InstanceHolder instance. The handler that was installed before it still receives every
 * exception.
 */
package app.core

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import com.qualador.phonechecksystem.service.AppConfig
import java.lang.Thread.UncaughtExceptionHandler

class CrashHandler private constructor() : UncaughtExceptionHandler {

    private var application: Application? = null

    companion object {
        private var defaultHandler: UncaughtExceptionHandler? = null
    }

    object InstanceHolder {
        val handler =
            CrashHandler()
    }

    fun init(application: Application) {
        AppLog.logInfoAny("app crash handler init")
        this.application = application
        // The previous default handler is kept so that the crash is still passed on to it at the
        // end of uncaughtException.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    @SuppressLint("ApplySharedPref")
    override fun uncaughtException(
        thread: Thread,
        ex: Throwable
    ) {
        // The previous crash time is read before it is overwritten. commit writes synchronously,
        // so the new timestamp is stored before the process dies.
        val lastCrashTime = DeviceInfo.getSharedPreferences().getLong("last_crash_time", 0)
        DeviceInfo.getSharedPreferences().edit().putLong("last_crash_time", System.currentTimeMillis()).commit()
        AppLog.logError("X_LOG_ERROR","",ex)
        AppLog.logException(ex)
        AppConfig.setCrashFlag(true)
        val isSocket = NettyServerHandler.isConnected()
        AppLog.logInfoAny("isSocket:$isSocket")

        // The app is relaunched only if more than 100 ms have passed since the last crash and the
        // socket is connected. For example, a second crash 50 ms after the first gives 50, which
        // is not above 100, so there is no relaunch. A first crash is compared against the default
        // of 0, so it passes.
        if (System.currentTimeMillis() - lastCrashTime > 100 && isSocket) {
            val PACKAGE_NAME = application!!.packageName
            val launchIntent = (application!!.packageManager.getLaunchIntentForPackage(PACKAGE_NAME))!!
            launchIntent.putExtra("CRASH_EXT", true)
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent that uses the same request
            // code.
            val restartIntent = PendingIntent.getActivity(
                application,
                0x186A0 + 10,
                launchIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            val mgr = application!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The wall-clock alarm fires the launch intent, marked with CRASH_EXT, 100 ms from
            // now.
            mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = restartIntent
        }
        defaultHandler?.uncaughtException(thread, ex)
    }
}
