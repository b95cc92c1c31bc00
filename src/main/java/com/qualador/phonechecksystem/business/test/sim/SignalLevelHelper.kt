/*
 * Turns a CellSignalStrength into a level number and maps data and service state codes to constant
 * names for logging. On a level read, each new strength class's declared methods are logged once
 * in the background. The object is then asked for a vendor level through reflection, with the
 * platform level as the fallback.
 */
package com.qualador.phonechecksystem.business.test.sim

import android.annotation.SuppressLint
import android.os.Build
import android.telephony.CellSignalStrength
import android.telephony.TelephonyManager
import app.core.AppLog
import app.core.Reflect
import com.qualador.phonechecksystem.util.AsyncRunner

object SignalLevelHelper {
    /**
     * Public entry point; every level read goes through resolveLevel, so each new strength class
     * gets its method dump.
     */
    fun getSignalLevel(signal: CellSignalStrength): Int {
        return resolveLevel(signal)
    }

    // Logs the methods of each strength class once, then prefers the vendor "getLevelHw" level
    @SuppressLint("ObsoleteSdkInt")
    private fun resolveLevel(f: CellSignalStrength): Int {
        // Keyed by simple class name, so for example an LTE and an NR strength object are each
        // logged once.
        if (!seenStrengthClasses.contains(f.javaClass.simpleName)) {
            seenStrengthClasses.add(f.javaClass.simpleName)

            AsyncRunner.execute {
                AppLog.logInfoAny("CellSignalStrength ${f.javaClass.simpleName}:")
                f.javaClass.declaredMethods.forEach { m ->
                    AppLog.logInfoAny("CellSignalStrength ${m.name} :${m.returnType}")
                }
            }
        }

        // If the reflective call yields no value, the level comes from the platform getter, or is
        // -1 below API 17.
        return AsyncRunner.execute {
            Reflect.on(f).method("getLevelHw").call() as Int?
        } ?: if (Build.VERSION.SDK_INT >= 17) f.level else -1
    }

    fun dataStateName(state: Int): String {
        return dataStateLabel(state)
    }

    fun serviceStateName(state: Int): String {
        return serviceStateLabel(state)
    }

    /**
     * Codes outside the five TelephonyManager data states give an empty string rather than a
     * number.
     */
    private fun dataStateLabel(state: Int): String {
        return when (state) {
            TelephonyManager.DATA_DISCONNECTED -> "DATA_DISCONNECTED"
            TelephonyManager.DATA_CONNECTING -> "DATA_CONNECTING"
            TelephonyManager.DATA_CONNECTED -> "DATA_CONNECTED"
            TelephonyManager.DATA_SUSPENDED -> "DATA_SUSPENDED"
            TelephonyManager.DATA_UNKNOWN -> "DATA_UNKNOWN"
            else -> ""
        }
    }

    /**
     * Simple class names whose methods resolveLevel has already logged.
     */
    private val seenStrengthClasses = mutableListOf<String>()

    /**
     * Takes service state codes as raw numbers 0 to 3; any other value gives an empty string.
     */
    private fun serviceStateLabel(state: Int): String {
        return when (state) {
            0 -> "STATE_IN_SERVICE"
            1 -> "STATE_OUT_OF_SERVICE"
            2 -> "STATE_EMERGENCY_ONLY"
            3 -> "STATE_POWER_OFF"
            else -> ""
        }
    }
}
