/*
 * Pairs a data network type with its display override, defaulting to the unknown and none
 * constants.
 */
package app.core

import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager

data class TelephonyDataType(
    val dataNetworkType: Int = TelephonyManager.NETWORK_TYPE_UNKNOWN,
    val overrideNetworkType: Int = TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE
)
