package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep

/**
 * @description 主动获取终端数据
 */
@Keep
internal data class GetDataPayload(
    val type: Int,
)
