/*
 * Immutable holder of release details, with version as both text and integer.
 */
package com.qualador.inspectioncore.entity

import androidx.annotation.Keep

@Keep
data class RespGetLatestModel(
    val appType: Int,
    val description: String,
    val downloadAddress: String,
    val id: Int,
    val semVersion: String,
    val type: Int,
    val updateType: Int,
    val version: Int
)
