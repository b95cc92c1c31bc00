package com.qualador.phonechecksystem.business.test.task

import androidx.annotation.Keep

/**
 * @description 发送手机基础型号信息对象
 */
@Keep
internal data class ModelPayload(
    val model: String,
    val brand: String,
    val productId: String,
    val os: Int = 2, //平台
)
