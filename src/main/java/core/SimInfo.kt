package core

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.core.AppContextHolder

/**
 * SIM slot facts of the device.
 */
object SimInfo {
    val simSlots: SimSlots = SimSlots()

    class SimSlots {
        /** Number of SIM slots the modem supports (1 on single-SIM devices, 0 without telephony). */
        @Suppress("DEPRECATION")
        fun slotCount(): Int {
            val tm = AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                ?: return 0
            return when {
                Build.VERSION.SDK_INT >= 30 -> tm.activeModemCount
                Build.VERSION.SDK_INT >= 23 -> tm.phoneCount
                else -> 1
            }
        }
    }
}
