/*
 * Snapshots the payload's operationId and callback when built; testItem starts null.
 */
package com.qualador.niubi007.task

import androidx.annotation.Keep

@Keep
data class OperationRequest(val data: OperationPayload) {
    var testItem: TestItem? = null
    var operationId: Int = data.operationId
    var operationOver: (Any) -> Unit = data.operationOver
}
