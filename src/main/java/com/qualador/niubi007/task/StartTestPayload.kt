package com.qualador.niubi007.task

import androidx.annotation.Keep
import com.google.gson.JsonObject
import app.core.JsonFieldName

// Data model
@Keep
data class StartTestPayload(
    @field:JsonFieldName("type") val type: Int,
    @field:JsonFieldName("data") val data: JsonObject
) {
    /**
     * Re-read from the JSON on every access rather than cached.
     */
    val itemId: Int
        get() = data.w("itemId").c()
}
