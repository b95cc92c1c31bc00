/*
 * Wraps a JSON object and, at construction, copies itemId, result and three picture URLs out of
 * it. Missing keys give 0, -1 or empty strings, and callback starts as a no-op.
 */
package com.qualador.niubi007.task

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class AiPutDataPayload(val data: JsonObject) {

    var itemId: Int = data.get("itemId")?.asInt ?: 0

    var result: Int = data.get("result")?.asInt ?: -1

    var callback: () -> Unit = {}

    var originalBlurPictureUrl: String = data.get("originalBlurPictureUrl")?.asString ?: ""

    var originalSpotPictureUrl: String = data.get("originalSpotPictureUrl")?.asString ?: ""

    var algorithmSpotPictureUrl: String = data.get("algorithmSpotPictureUrl")?.asString ?: ""

}
