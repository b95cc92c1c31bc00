package app.core

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.qualador.phonechecksystem.service.InspectionCore

/**
 * How many SIM slots the phone has (1 on single-SIM phones, 2 on dual-SIM phones): the modem count
 * the telephony service reports (activeModemCount from Android 11, phoneCount before).
 */
object SimSlotHelper {

    fun getSlotCount(): Int {
        val tm = InspectionCore.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        @Suppress("DEPRECATION")
        val count = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) tm.activeModemCount else tm.phoneCount
        return if (count < 1) 1 else count
    }
}
