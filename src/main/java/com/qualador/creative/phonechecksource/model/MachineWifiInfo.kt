package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

/**
 * The password has no default, so a constructor call must always pass it.
 */
@Keep
data class MachineWifiInfo(
        val machineShortId: Int = 0,
        val wifiName: String = "",
        val wifiPassword: String,
) {
    // the 007 screen builds it as MachineWifiInfo(ssid = …, password = …)
    constructor(ssid: String, password: String) : this(0, ssid, password)
}
