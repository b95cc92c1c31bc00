package com.qualador.niubi007.task

import androidx.annotation.Keep
import app.core.JsonFieldName

// Data model
@Keep
internal data class OperationOverPayload(
    @field:JsonFieldName("type") val type: Int,
    @field:JsonFieldName("data") val data: Any
)
