/*
 * Groups a list of app codes under one price name and its numeric priceNameId.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class AppKeysMapEntity(
    val appCodes: List<AppCodesEntity>?,
    val priceNameId: Int,
    val priceName: String?
)
