package com.qualador.niubi007.task

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

// Data model
@Keep
data class StartTestPayload(
    @field:SerializedName("type") val type: Int,
    @field:SerializedName("data") val data: JsonObject
) {
    /**
     * Re-read from the JSON on every access rather than cached.
     */
    val itemId: Int
        get() = data.w("itemId").c()
}
