/*
 * Joins device info with match-check parameters as two required, non-null parts of one inspection
 * record.
 */
package com.qualador.phonechecksystem.service.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.qualador.inspectioncore.entity.ModelBrandEntity

@Keep
data class JdxInspectionEntity(
    @SerializedName("deviceInfo")
    val deviceInfo: ModelBrandEntity,
    @SerializedName("fakeMachineCheckInfo")
    val fakeMachineCheckInfo: IsMatchParameterEntity
)
