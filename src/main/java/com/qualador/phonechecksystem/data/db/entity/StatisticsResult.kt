package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep

/**
 * Data traffic used during the inspection, as TrafficFetchService shows it: mobile and Wi-Fi
 * amounts and the measured time span, all as display text.
 */
@Keep
data class StatisticsResult(
    val mobileTraffic: String? = null,
    val wifiTraffic: String? = null,
    val time: String? = null
)
