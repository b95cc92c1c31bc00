/*
 * Pairs a device IMEI with a product number, either of which may be null.
 */
package com.qualador.phonechecksystem.business.screen_color_test

import androidx.annotation.Keep

@Keep
data class AiBoxProductData(
    val imei: String?,
    val productNo: String?
)
