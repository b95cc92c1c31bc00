/*
 * Ties an optional AppCodesEntity list to a required priceNameId and optional priceName.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class AppKeysMapEntity(
    val appCodes: List<AppCodesEntity>?,
    val priceNameId: Int,
    val priceName: String?
)
