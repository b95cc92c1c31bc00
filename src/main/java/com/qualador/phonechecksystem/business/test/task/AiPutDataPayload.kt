/*
 * Wraps a JSON object and copies its item id, result and three picture URLs into fields when
 * constructed.
 */
package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class AiPutDataPayload(
    val data: JsonObject
) {
    /**
     * If a lookup yields null, itemId becomes 0, result becomes -1 and each URL becomes an empty
     * string.
     */
    var itemId: Int = data.t("itemId")?.asInt ?: 0
    var result: Int = data.t("result")?.asInt ?: -1

    var callback: () -> Unit = {}
    var originalBlurPictureUrl: String = data.t("originalBlurPictureUrl")?.asString ?: ""
    var originalSpotPictureUrl: String = data.t("originalSpotPictureUrl")?.asString ?: ""
    var algorithmSpotPictureUrl: String = data.t("algorithmSpotPictureUrl")?.asString ?: ""
}
