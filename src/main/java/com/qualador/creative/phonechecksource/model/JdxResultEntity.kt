package com.qualador.creative.phonechecksource.model

import app.core.JsonFieldName

import androidx.annotation.Keep

import com.google.gson.j

/**
 * Parsed from JSON; every field may be null when its key is absent.
 */
@Keep
data class JdxResultEntity(
    @JsonFieldName("productId")
    val productId: Int? = null,
    @JsonFieldName("productName")
    val productName: String? = null,
    @JsonFieldName("isFakeMachine")
    val isFakeMachine: Boolean? = null,
    @JsonFieldName("inspectionConfigInfo")
    val inspectionConfigInfo: Map<String, j>? = null,
    @JsonFieldName("appNameMappings")
    val appNameMappings: List<AppKeysMapEntity>? = null,

    )
