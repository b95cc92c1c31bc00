package com.qualador.niubi007.task

import androidx.annotation.Keep
import com.google.gson.JsonObject

// Data model
@Keep
data class TestItemDataPayload(
    val type: Int,
    val data: JsonObject
)
