/*
 * Carries a product result with its id, name, isFakeMachine flag, inspection configuration and app
 * name mappings; every property defaults to null, so missing JSON keys stay null.
 */
package com.qualador.inspectioncore.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class JdxResultEntity(
        @SerializedName("productId")
        val productId: Int? = null,
        @SerializedName("productName")
        val productName: String? = null,
        @SerializedName("isFakeMachine")
        val isFakeMachine: Boolean? = null,
        @SerializedName("inspectionConfigInfo")
        val inspectionConfigInfo: InspectionInfoModel? = null,
        @SerializedName("appNameMappings")
        val appNameMappings: List<AppKeysMapEntity>? = null
)
