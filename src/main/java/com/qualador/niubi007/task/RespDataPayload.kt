package com.qualador.niubi007.task

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

// Data model
@Keep
data class RespDataPayload(
    @field:SerializedName("type") val type: Int,
    @field:SerializedName("data") val data: Any
)
