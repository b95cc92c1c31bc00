package com.qualador.phonechecksystem.business.test.task

import ah.JsonField
import androidx.annotation.Keep

/**
 * @description 服务端下发操作执行结果
 */
@Keep
internal data class OperationOverPayload(
    @JsonField("type") val type: Int,
    @JsonField("data") val data: Any
)
