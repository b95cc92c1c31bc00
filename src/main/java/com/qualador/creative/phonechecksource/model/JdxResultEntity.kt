/*
 * Describes a JSON result that Gson maps by the @SerializedName keys. Every field is nullable and
 * defaults to null, so a missing key leaves its field null.
 */
package com.qualador.creative.phonechecksource.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.google.gson.j

@Keep
data class JdxResultEntity(
    @SerializedName("productId")
    val productId: Int? = null,
    @SerializedName("productName")
    val productName: String? = null,
    @SerializedName("isFakeMachine")
    val isFakeMachine: Boolean? = null,
    @SerializedName("inspectionConfigInfo")
    val inspectionConfigInfo: Map<String, j>? = null,
    @SerializedName("appNameMappings")
    val appNameMappings: List<AppKeysMapEntity>? = null,

    )
