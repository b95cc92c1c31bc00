package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep

/**
 * @description IP 地址与端口
 */
@Keep
internal data class IpDataPayload(
    val ip: String,
    val port: Int,
)
