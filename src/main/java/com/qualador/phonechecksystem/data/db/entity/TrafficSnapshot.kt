package com.qualador.phonechecksystem.data.db.entity

/**
 * One reading of the device's traffic counters (bytes): mobile, and everything else counted as
 * Wi-Fi.
 */
data class TrafficSnapshot(
    val TrafficMobile: Long,
    val TrafficWifi: Long
)
