/*
 * Wraps a JSON object and derives operationId from it once, when the object is built.
 * operationOver starts as a shared callback that discards its argument until a caller replaces it.
 */
package com.qualador.niubi007.task

import androidx.annotation.Keep
import com.google.gson.JsonObject

@Keep
data class OperationPayload(val data: JsonObject) {
    var operationId: Int = data.w("operationId").c()
    var operationOver: (Any) -> Unit = NoOpOperationOver.NO_OP

    private class NoOpOperationOver private constructor() : (Any) -> Unit {
        override fun invoke(p1: Any) = ignore(p1)
        @Suppress("UNUSED_PARAMETER")
        private fun ignore(obj: Any) {

        }
        companion object {
            val NO_OP = NoOpOperationOver()
        }
    }
}
