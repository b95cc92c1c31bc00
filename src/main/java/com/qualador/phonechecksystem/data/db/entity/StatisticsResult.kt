package com.qualador.phonechecksystem.data.db.entity

import androidx.annotation.Keep

/**
 * Data traffic used during the inspection, as TrafficFetchService shows it: mobile and Wi-Fi
 * amounts and the measured time span, all as display text.
 */
@Keep
data class StatisticsResult(
    val mobileText: String? = null,
    val wifiText: String? = null,
    val timeText: String? = null
)
