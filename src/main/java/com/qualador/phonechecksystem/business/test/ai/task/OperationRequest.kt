package com.qualador.phonechecksystem.business.test.ai.task

import androidx.annotation.Keep
import com.qualador.phonechecksystem.business.test.task.OperationPayload

/**
 * An operation the 007 box asks the open test screen to perform, posted on the EventBus
 * (BaseTestActivity.onAiOperation). The screen answers through [operationOver].
 */
@Keep
data class OperationRequest(val data: OperationPayload) {
    var operationId: Int = data.operationId
    var operationOver: (Any) -> Unit = data.operationOver
}
