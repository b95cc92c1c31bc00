package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep

/**
 * One upload of the data-migration traffic statistics (TrafficFetchService): the device's
 * Bluetooth address, the sampling span, mobile and Wi-Fi traffic used (MB) and whether a
 * phone-transfer app is installed (1 not installed, 2 installed).
 */
@Keep
data class DataMigration(
    val bluetoothAddr: String?,
    val startTime: Long,
    val endTime: Long,
    val mobileTraffic: Long,
    val wifiTraffic: Long,
    val isAvailable: Int
)
