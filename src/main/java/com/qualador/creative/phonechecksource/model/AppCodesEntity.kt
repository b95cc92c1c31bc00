/*
 * Groups a required appCode with optional name, AppCodeValuesEntity list and integer
 * skipInspectionType.
 */
package com.qualador.creative.phonechecksource.model

import androidx.annotation.Keep

@Keep
data class AppCodesEntity(
    val appCode: String,
    val appCodeName: String?,
    val appCodeValues: List<AppCodeValuesEntity>?,
    val skipInspectionType: Int?
)
