/*
 * Wraps a server-sent operation JSON object, exposing its operationId and a completion callback.
 */
package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * 服务端下发操作参数
 */
@Keep
data class OperationPayload(val data: JsonObject) {

    /**
     * Read once at construction; a missing or non-numeric operationId throws here.
     */
    var operationId = data["operationId"].asInt

    /**
     * Does nothing until a handler is assigned.
     */
    var operationOver: (Any) -> Unit = {}
}
