package com.qualador.phonechecksystem.business.test.task

import ah.JsonField
import androidx.annotation.Keep

/**
 * @description 服务端下发检测结果请求时获取数据
 */
@Keep
data class RespDataPayload(
    @JsonField("type") val type: Int,
    @JsonField("data") val data: Any
)
