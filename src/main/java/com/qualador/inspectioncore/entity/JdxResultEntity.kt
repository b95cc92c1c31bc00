package com.qualador.inspectioncore.entity

import app.core.JsonFieldName
import androidx.annotation.Keep

/**
 * Every field defaults to null, so a payload missing any key still maps; callers must treat each
 * value, including isFakeMachine, as possibly absent rather than false or empty.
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
        val inspectionConfigInfo: InspectionInfoModel? = null,
        @JsonFieldName("appNameMappings")
        val appNameMappings: List<AppKeysMapEntity>? = null
)
