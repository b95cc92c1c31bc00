package com.qualador.phonechecksystem.service.entity

import app.core.JsonFieldName
import androidx.annotation.Keep
import com.qualador.inspectioncore.entity.ModelBrandEntity

/**
 * Both fields are non-null, so each must be supplied when constructing this entity.
 */
@Keep
data class JdxInspectionEntity(
    @JsonFieldName("deviceInfo")
    val deviceInfo: ModelBrandEntity,
    @JsonFieldName("fakeMachineCheckInfo")
    val fakeMachineCheckInfo: IsMatchParameterEntity
)
