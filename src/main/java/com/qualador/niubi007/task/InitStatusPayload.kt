package com.qualador.niubi007.task

import androidx.annotation.Keep

/**
 * Holds battery, app version and Wi-Fi channel strings. os has a fixed default, imei and model
 * start null, and sdkVersion is mutable.
 */
@Keep
data class InitStatusPayload(
    val batteryPower: String,
    val appVersion: String,
    val wifiChannel: String,
    val os: String = "Android",
    var imei: String? = null,
    var model: String? = null,
    var sdkVersion: String = "2.0.6"
)
