/*
 * Pairs a required appCode with an optional name, value list and skipInspectionType.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class AppCodesEntity(
    val appCode: String,
    val appCodeName: String?,
    val appCodeValues: List<AppCodeValuesEntity>?,
    val skipInspectionType: Int?
)
