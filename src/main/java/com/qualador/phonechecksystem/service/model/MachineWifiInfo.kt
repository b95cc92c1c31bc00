/*
 * Carries a machine's short id, defaulting to 0, with Wi-Fi credentials.
 */
package com.qualador.phonechecksystem.service.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class MachineWifiInfo(val machineShortId: Int = 0, val wifiName: String?, val wifiPassword: String)
